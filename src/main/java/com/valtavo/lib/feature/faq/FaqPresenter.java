/*
 * Presenter contract for the FAQ screen, adding a load request for a language code.
 */
package com.valtavo.lib.feature.faq;

import com.valtavo.lib.feature.base.Presenter;

public interface FaqPresenter extends Presenter<FaqView> {

    void loadQuestions(String locale);
}
