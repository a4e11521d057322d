/*
 * Shows a stacked group of tappable option bubbles and reports the one the resident picks to the
 * owning DailyServicesFragment. Each label is built from the flat, tower and phase names on the
 * model, or from its name alone. The shared selectedBooleanArray decides each row's opacity: every
 * row starts opaque, and a tap dims all but the tapped row. The tap then calls
 * notifyDataSetChanged so onBindViewHolder reapplies opacity, and hands the chosen model to
 * enableNextButton.
 */
package pellevo.pma.android.ui.resident.dailyServices;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import pellevo.pma.android.R;
import pellevo.pma.android.model.SelectedOptionModelClass;
import pellevo.pma.android.utils.AppUtils;

import java.util.ArrayList;

public class DailyServiceOptionAdapter extends RecyclerView.Adapter<DailyServiceOptionAdapter.ViewHolder> {
    private Context context;
    private ArrayList<SelectedOptionModelClass> complaintOptionList;
    /**
     * Maps an index to whether that row draws fully opaque. SparseBooleanArray.get returns false
     * for a missing key, so indices never seeded show as dimmed.
     */
    private SparseBooleanArray selectedBooleanArray = new SparseBooleanArray();
    /**
     * Index of the last tapped row, or -1 before any tap; used to spot a repeated tap on the same
     * row.
     */
    private int lastSelectedPosition = -1;
    private DailyServicesFragment dailyServicesFragment;

    public DailyServiceOptionAdapter(Context context, ArrayList<SelectedOptionModelClass> complaintOptionList, DailyServicesFragment dailyServicesFragment) {
        this.context = context;
        this.complaintOptionList = complaintOptionList;
        this.dailyServicesFragment = dailyServicesFragment;
        // Seeds only the indices that exist at construction, so no option looks dimmed until the
        // first tap.
        for (int i = 0; i < complaintOptionList.size(); i++) {
            selectedBooleanArray.put(i, true);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_complaint_list_item, parent, false);
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String displayTExt = "";
        // With a tower name present, the label joins flat, tower and phase names and the item name
        // with ", ", skipping empty parts. For example flat "A1", tower "", phase "P2" and name
        // "Gate" give "A1, P2, Gate". Flat and phase names must then be non-null, or isEmpty
        // throws.
        if (complaintOptionList.get(position).getTower_name() != null) {
            displayTExt = (complaintOptionList.get(position).getFlat_name().isEmpty() ? "" : complaintOptionList.get(position).getFlat_name() + ", ") + (complaintOptionList.get(position).getTower_name().isEmpty() ? "" : complaintOptionList.get(position).getTower_name() + ", ") + (complaintOptionList.get(position).getPhase_name().isEmpty() ? "" : complaintOptionList.get(position).getPhase_name() + ", ") + complaintOptionList.get(position).getName();
        } else {
            displayTExt = complaintOptionList.get(position).getName();
            // Keeps only the text before the first match of the contact_initiator string;
            // String.split treats that string as a regular expression.
            if (complaintOptionList.get(position).getName().contains(context.getResources().getString(R.string.contact_initiator))) {
                displayTExt = complaintOptionList.get(position).getName().split(context.getResources().getString(R.string.contact_initiator), -1)[0];
            } else {
                displayTExt = complaintOptionList.get(position).getName();
            }
        }
        // The label goes through AppUtils.textEdit with the context before being shown.
        holder.optionTextView.setText(AppUtils.textEdit(context, displayTExt));
        // The background follows the row's place so the rows read as one bubble. A single row is
        // fully rounded; in a list of three, row 0 gets the top-rounded shape, row 1 the square
        // one and row 2 the bottom-rounded one.
        if (complaintOptionList.size() == 1) {
            ((TextView) holder.optionTextView).setBackgroundResource(R.drawable.round_black_message_bubble);
        } else if (position == 0) {
            ((TextView) holder.optionTextView).setBackgroundResource(R.drawable.round_top_black_message_bubble);
        } else if (position == complaintOptionList.size() - 1) {
            ((TextView) holder.optionTextView).setBackgroundResource(R.drawable.round_bottom_black_message_bubble);
        } else {
            ((TextView) holder.optionTextView).setBackgroundResource(R.drawable.square_black_message_bubble);
        }
        // Selected (or not yet narrowed) rows are opaque; the others drop to 0.3.
        if (selectedBooleanArray.get(position)) {
            ((TextView) holder.optionTextView).setAlpha(1.0f);
        } else {
            ((TextView) holder.optionTextView).setAlpha(0.3f);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the fragment's re-enter button is fully opaque and the same row is tapped
                // again, that button shakes. The lastSelectedPosition check stops a -1 adapter
                // position, which RecyclerView returns while a layout is pending, from matching
                // the initial -1.
                if (dailyServicesFragment.reEnterButton.getAlpha() == 1.0f) {
                    if (holder.getAdapterPosition() == lastSelectedPosition && lastSelectedPosition != -1) {
                        dailyServicesFragment.reEnterButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_next_button_animation));
                    }

                }
                // Clears every flag before setting the tapped one, so exactly one row stays
                // opaque.
                for (int index = 0; index < complaintOptionList.size(); index++) {
                    selectedBooleanArray.put(index, false);
                }
                selectedBooleanArray.put(holder.getAdapterPosition(), true);
                lastSelectedPosition = holder.getAdapterPosition();
                // Rebinds every row so the new opacities show on all visible bubbles.
                notifyDataSetChanged();
                if (dailyServicesFragment != null) {
                    // Passes the model at the position captured when this row was bound.
                    dailyServicesFragment.enableNextButton(complaintOptionList.get(position));
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return complaintOptionList.size();
    }

    /**
     * Holds the row's TextView, looked up once per inflated view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView optionTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            optionTextView = (TextView) itemView.findViewById(R.id.option_text_view);
        }
    }
}
