/*
 * Loads FAQ questions for a language, first serving a JSON copy cached in shared preferences. It
 * fetches from the repository on a background scheduler only when the cache time or the cached
 * language calls for it. The view must already be attached, since loadQuestions calls it directly.
 */
package com.valtavo.lib.feature.faq;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.pojo.FaqQuestion;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.base.BasePresenter;
import com.valtavo.lib.feature.base.BaseView;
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
    public void attachView(BaseView view) {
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
            SingleSubscribeOn subscribed = new SingleSubscribeOn<>(single, Schedulers.io());
            Single observed = new SingleObserveOn<>(subscribed, AndroidSchedulers.mainThread());
            // Success caches the list with its fetch time and the requested locale, then shows it;
            // the error goes to a consumer built around this presenter. The observer is handed to
            // disposables as well.
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                    fetched -> {
                        preferences.prefs.edit().putString("key_faq", gson.toJson(fetched))
                                .putLong("key_faq_time", System.currentTimeMillis()).putString("key_faq_locale", locale).apply();
                        if (hasView()) view.showQuestions((List<FaqQuestion>) fetched);
                    },
                    new CallbackAdapter(this, 0));
            observed.subscribe(observer);
            disposables.add(observer);
        }
    }

}
