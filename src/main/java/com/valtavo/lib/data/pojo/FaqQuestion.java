/*
 * Question and answer pair parsed from JSON, plus a package-private isExpanded flag that Gson
 * would also fill from an isExpanded key.
 */
package com.valtavo.lib.data.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FaqQuestion {

    @SerializedName("question")
    private String question;
    @SerializedName("answer")
    private String answer;

    boolean isExpanded;

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
