/*
 * Binds FAQ questions to expandable rows: each row shows the question, and shows the HTML answer
 * only while the question is marked expanded. A tap on a row goes to an ItemClickHandler of kind
 * 0, which flips that flag. The expanded state also picks the indicator colour and the arrow icon.
 * The item list is owned here and filled from outside.
 */
package com.valtavo.lib.feature.faq;

import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.FaqQuestion;

import java.util.ArrayList;

public class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.ServerListViewHolder> {
    public interface OnItemClickListener {
    }

    /**
     * Final, so callers refill it in place. getItemCount and binding read it directly, so callers
     * must notify the adapter after changing it.
     */
    public final ArrayList<FaqQuestion> items = new ArrayList<>();

    public OnItemClickListener listener;

    public QuestionListAdapter(OnItemClickListener clickListener) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ServerListViewHolder holder, int position) {
        FaqQuestion question = items.get(position);
        holder.titleView.setText(question.getQuestion());
        // Answers are HTML, so formatting and anchor tags survive; the movement method set below
        // makes those links respond to taps inside the text.
        Spanned spanned = Html.fromHtml(question.getAnswer());
        holder.answerView.setText(spanned);
        holder.answerView.setVisibility(question.isExpanded() ? View.VISIBLE : View.GONE);
        holder.answerView.setClickable(true);
        holder.answerView.setMovementMethod(LinkMovementMethod.getInstance());
        int indicatorColor = holder.container.getContext().getResources().getColor(question.isExpanded() ? R.color.colorPrimary : R.color.colorNA);
        holder.indicatorIcon.setColorFilter(indicatorColor);
        int arrowRes = question.isExpanded() ? R.drawable.ic_arrow_drop_up_black_24dp : R.drawable.ic_arrow_drop_down_black_24dp;
        holder.arrowIcon.setImageResource(arrowRes);
        // The handler keeps the bound position, so it toggles the item that sat there when the row
        // was bound.
        holder.container.setOnClickListener(new ItemClickHandler(this, position, 0));
    }

    @NonNull
    @Override
    public ServerListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.faq_item, viewGroup, false);
        ServerListViewHolder viewHolder = new ServerListViewHolder(itemView);
        // Views are looked up once per holder here, so binding avoids repeated searches.
        viewHolder.container = itemView.findViewById(R.id.container);
        viewHolder.indicatorIcon = itemView.findViewById(R.id.indicatorView);
        viewHolder.answerView = itemView.findViewById(R.id.answerView);
        viewHolder.titleView = itemView.findViewById(R.id.title_of_faq);
        viewHolder.arrowIcon = itemView.findViewById(R.id.arrowView);

        return viewHolder;
    }

    public class ServerListViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView indicatorIcon;
        public ImageView arrowIcon;
        public TextView answerView;
        public View container;

        public ServerListViewHolder(View v) {
            super(v);
        }
    }

}
