/*
 * Shows the complaint options of RaiseComplaintFragment as a RecyclerView of stacked text bubbles,
 * one per SelectedOptionModelClass item. A SparseBooleanArray keyed by position holds which rows
 * are lit. All rows start lit; a tap leaves only the tapped row lit, refreshes every row and
 * passes the chosen item to the fragment's enableNextButton. The click handler reads the
 * fragment's reEnterButton before anything else, so that field has to be set by the time a row is
 * tapped.
 */
package pellevo.pma.android.ui.resident.raiseComplaint;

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

public class RaiseComplaintOptionAdapter extends RecyclerView.Adapter<RaiseComplaintOptionAdapter.ViewHolder> {

    /**
     * A missing key reads as false, so a position with no entry is drawn dimmed.
     */
    private SparseBooleanArray selectedBooleanArray = new SparseBooleanArray();
    /**
     * -1 means no row has been tapped yet.
     */
    private int lastSelectedPosition = -1;
    private Context context;
    private ArrayList<SelectedOptionModelClass> complaintOptionList;

    private RaiseComplaintFragment raiseComplaintFragment;

    public RaiseComplaintOptionAdapter(Context context, ArrayList<SelectedOptionModelClass> complaintOptionList, RaiseComplaintFragment raiseComplaintFragment) {
        this.context = context;
        this.complaintOptionList = complaintOptionList;
        this.raiseComplaintFragment = raiseComplaintFragment;
        // Marking every position true makes the first draw show all options at full opacity.
        for (int position = 0; position < complaintOptionList.size(); position++) {
            selectedBooleanArray.put(position, true);
        }
    }

    @Override
    public RaiseComplaintOptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_complaint_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String displayTExt = "";

        // A non-null tower name selects the address form "flat, tower, phase, name", where each
        // empty part and its comma are left out. For example, flat "", tower "B", phase "P2" and
        // name "Leak" give "B, P2, Leak".
        if ((complaintOptionList.get(position).getTower_name() != null)){
            displayTExt = (complaintOptionList.get(position).getFlat_name().isEmpty() ?
                    "" :
                    complaintOptionList.get(position).getFlat_name() + ", ") +
                    (complaintOptionList.get(position).getTower_name().isEmpty() ?
                            "" :
                            complaintOptionList.get(position).getTower_name() + ", ") +
                    (complaintOptionList.get(position).getPhase_name().isEmpty() ?
                            "" :
                            complaintOptionList.get(position).getPhase_name() + ", ") +
                    complaintOptionList.get(position).getName();

        } else if (complaintOptionList.get(position).getName().contains(context.getResources().getString(R.string.contact_initiator))){

            // The contact_initiator text is used as a regex by split. With limit -1, element 0 is
            // always present and is everything before the first match.
            displayTExt = complaintOptionList.get(position).getName().split(context.getResources().getString(R.string.contact_initiator), -1)[0];
        } else {

            displayTExt = complaintOptionList.get(position).getName();
        }

        holder.optionTextView.setText(AppUtils.textEdit(context, displayTExt));

        // The bubble shape follows position. One item gets all corners rounded; in a longer list
        // the first row is rounded on top, the last row on the bottom and the middle rows are
        // square. For four items that is top, square, square, bottom.
        if (complaintOptionList.size() == 1) {
            holder.optionTextView.setBackgroundResource(R.drawable.round_black_message_bubble);
        } else if (position == 0) {
            holder.optionTextView.setBackgroundResource(R.drawable.round_top_black_message_bubble);
        } else if (position == complaintOptionList.size() - 1){
            holder.optionTextView.setBackgroundResource(R.drawable.round_bottom_black_message_bubble);
        } else {
            holder.optionTextView.setBackgroundResource(R.drawable.square_black_message_bubble);
        }

        // Lit rows draw at alpha 1 and the others at 0.3.
        if (selectedBooleanArray.get(position)) {
            holder.optionTextView.setAlpha(1);
        } else {
            holder.optionTextView.setAlpha(0.3f);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A repeat tap on the current choice, while reEnterButton is at exactly 1 alpha,
                // only plays the shake animation on that button before the selection is reapplied.
                if (raiseComplaintFragment.reEnterButton.getAlpha() == 1 && (holder.getAdapterPosition() == lastSelectedPosition) && lastSelectedPosition != -1) {
                    raiseComplaintFragment.reEnterButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_next_button_animation));
                }

                // All flags are cleared before the tapped one is set, so a single choice remains.
                // The full refresh redraws each row's alpha.
                for (int i = 0; i < complaintOptionList.size(); i++) {
                    selectedBooleanArray.put(i, false);
                }
                selectedBooleanArray.put(holder.getAdapterPosition(), true);
                lastSelectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();

                if (raiseComplaintFragment != null) {
                    // Uses the position from bind time, not getAdapterPosition, to pick the item
                    // handed over.
                    raiseComplaintFragment.enableNextButton(complaintOptionList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return complaintOptionList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView optionTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            optionTextView = itemView.findViewById(R.id.option_text_view);
        }
    }

}
