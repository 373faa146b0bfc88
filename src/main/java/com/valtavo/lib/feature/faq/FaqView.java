/*
 * View contract the FAQ presenter drives, receiving the question list to display.
 */
package com.valtavo.lib.feature.faq;

import com.valtavo.lib.data.pojo.FaqQuestion;
import com.valtavo.lib.feature.base.BaseView;

import java.util.List;

public interface FaqView extends BaseView {
    void showQuestions(List<FaqQuestion> questions);
}
