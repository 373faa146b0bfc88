/*
 * Shows a list of FAQ questions in a RecyclerView and asks its presenter to load them for the
 * device language. onCreateView inflates the layout and wires an empty QuestionListAdapter.
 * onViewCreated attaches the fragment to the presenter before asking for questions, so the
 * presenter already holds a view when results arrive through showQuestions. onDestroyView detaches
 * it again.
 */
package com.valtavo.lib.feature.faq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.FaqQuestion;
import com.valtavo.lib.feature.base.BaseFragment;
import com.valtavo.lib.util.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

public class FaqFragment extends BaseFragment implements FaqView, View.OnClickListener {

    public FaqPresenter presenter;

    public RecyclerView recyclerView;
    public QuestionListAdapter adapter;

    @Override
    public void showQuestions(List<FaqQuestion> questions) {
        ArrayList<FaqQuestion> items = adapter.items;
        items.clear();
        items.addAll(questions);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideErrorView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_faq, container, false);
        recyclerView = v.findViewById(R.id.locationListView);
        adapter = new QuestionListAdapter(new QuestionListAdapter.OnItemClickListener() {});
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);


        presenter.loadQuestions(LocaleHelper.language(requireContext()));
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }
}
