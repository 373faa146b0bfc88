/*
 * Loads FAQ questions for a language, first serving a JSON copy cached in shared preferences. It
 * fetches from the repository on a background scheduler only when the cache time or the cached
 * language calls for it. The view must already be attached, since loadQuestions calls it directly.
 */
package com.valtavo.lib.feature.faq;

import androidx.core.view.inputmethod.b;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.pojo.FaqQuestion;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.base.BasePresenter;
import com.valtavo.lib.util.DateUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FaqPresenterImpl extends BasePresenter<FaqView> implements FaqPresenter {

    public final Repository repository;
    public final SettingPreferences preferences;
    private List<FaqQuestion> faqQuestions = new ArrayList<>();

    public FaqPresenterImpl(Repository repository, SettingPreferences preferences) {
        this.repository = repository;
        this.preferences = preferences;
    }

    @Override
    public void attachView(FaqView view) {
        super.attachView(view);
    }

    @Override
    public void loadQuestions(String locale) {
        // Show the cached questions first, then reload them when stale or the locale changed
        Type listType = new TypeToken<ArrayList<FaqQuestion>>(){}.getType();
        Gson gson = new Gson();
        // The cache holds a Gson-serialized list; when nothing parsable is stored or the list is
        // empty, the view is not called and the screen waits for the network result.
        List<FaqQuestion> questions = gson.fromJson(preferences.prefs.getString("key_faq", ""), listType);
        if (questions!=null && !questions.isEmpty()) {
            view.showQuestions(questions);

        }
        // A time that was never saved reads as 0. A cached "en" list with a request for "de"
        // starts a fetch even if it was fetched today.
        if (DateUtils.isNotToday(preferences.prefs.getLong("key_faq_time", 0L))
                || !preferences.prefs.getString("key_faq_locale", "").equals(locale)) {
            Single single = repository.getFaq(locale);
            SingleSubscribeOn subscribed = single.g(Schedulers.c);
            Single observed = new SingleObserveOn<>(subscribed, AndroidSchedulers.a());
            // Success and error go to two consumers built around this presenter, and the success
            // one also receives the requested locale; the observer is handed to disposables as
            // well.
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                    new androidx.privacysandbox.ads.adservices.java.internal.a_2(10, this, locale),
                    new b(19, this));
            observed.b(observer);
            disposables.b(observer);
        }
    }

}
