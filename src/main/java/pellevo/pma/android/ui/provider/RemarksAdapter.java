/*
 * Shows remark strings in a RecyclerView as single-choice options for a
 * ProviderRequestsActionFragment. Every row starts fully opaque. A tap clears all flags in a
 * SparseBooleanArray, marks only the tapped row, rebinds the list so the other rows dim, and
 * passes that row's remark to the fragment's enableSubmitButton. Tapping the row that was already
 * chosen, while the fragment's complete button is fully opaque, shakes that button instead of
 * changing anything visible.
 */
package pellevo.pma.android.ui.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import pellevo.pma.android.R;
import pellevo.pma.android.utils.AppUtils;

import java.util.ArrayList;

public class RemarksAdapter extends RecyclerView.Adapter<RemarksAdapter.ViewHolder> {
    private ArrayList<String> remarksList;
    private Context context;
    private SparseBooleanArray selectedBooleanArray = new SparseBooleanArray();
    /**
     * -1 means no row has been tapped yet. The shake check needs a real earlier tap, so the first
     * tap can never shake.
     */
    private int lastSelectedPosition = -1;
    private ProviderRequestsActionFragment providerActionFragment;

    public RemarksAdapter(Context context, ArrayList<String> remarksList, ProviderRequestsActionFragment providerActionFragment) {
        this.context = context;
        this.remarksList = remarksList;
        this.providerActionFragment = providerActionFragment;
        // Each row starts marked true, so before any tap the whole list draws at alpha 1.0.
        for (int i = 0; i < remarksList.size(); i++) {
            selectedBooleanArray.put(i, true);
        }
    }

    @Override
    public RemarksAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_complaint_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RemarksAdapter.ViewHolder holder, final int position) {

        holder.optionTextView.setText(AppUtils.textEdit(context, remarksList.get(position)));
        // Only the last row gets the rounded-bottom bubble, so the list closes like one message.
        if (position == remarksList.size() - 1) {
            holder.optionTextView.setBackgroundResource(R.drawable.round_bottom_black_message_bubble);
        } else {
            holder.optionTextView.setBackgroundResource(R.drawable.square_black_message_bubble);
        }

        // Chosen rows draw opaque and the rest at 0.3. After a tap exactly one row is opaque.
        if (selectedBooleanArray.get(position)) {
            holder.optionTextView.setAlpha(1.0f);
        } else {
            holder.optionTextView.setAlpha(0.3f);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: a tap on row 2 enables submit. A second tap on row 2, with
                // completeButton at alpha 1, hits this branch because lastSelectedPosition is
                // already 2.
                if (providerActionFragment.completeButton.getAlpha() == 1 &&
                        holder.getAdapterPosition() == lastSelectedPosition && lastSelectedPosition != -1) {
                    providerActionFragment.completeButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_next_button_animation));
                }

                // Clearing every flag before setting the tapped one keeps at most one row
                // selected. notifyDataSetChanged rebinds all rows so their alpha changes.
                for (int i = 0; i < remarksList.size(); i++) {
                    selectedBooleanArray.put(i, false);
                }
                selectedBooleanArray.put(holder.getAdapterPosition(), true);
                lastSelectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();

                if (providerActionFragment != null) {
                    // The fragment gets the raw list string, not the AppUtils.textEdit form shown
                    // in the row.
                    providerActionFragment.enableSubmitButton(remarksList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return remarksList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView optionTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            optionTextView = (TextView) itemView.findViewById(R.id.option_text_view);
        }
    }
}
