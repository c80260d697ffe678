/*
 * Binds a list of e-document records to RecyclerView rows that show title, subject, description
 * and date. It also makes each row's view button open the document. Each holder is inflated once,
 * then filled in onBindViewHolder from the record at the holder's adapter position. The button's
 * click listener picks the target by the record's type: an external viewer for images, or the
 * in-app EdocumentWebview screen for anything else.
 */
package com.gartaro.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartaro.R;
import com.gartaro.activity.EdocumentWebview;
import com.gartaro.model.EdocumentModel;

import java.util.ArrayList;

public class EdocumentAdapter extends RecyclerView.Adapter<EdocumentAdapter.EdocHolder> {
 /**
  * Kept by reference from the constructor, not copied. Its size is the row count, so changes to it
  * only reach the screen after a notify call on the adapter.
  */
 private ArrayList<EdocumentModel> arrayList;
    private Context context;

    /**
     * Looks up the five row views once per inflated layout, so binding a recycled row does not
     * search the view tree again.
     */
    class EdocHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView subject;
        private final TextView description;
        private final ImageButton IVVisibility;
        private final TextView date;

        public EdocHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            subject = view.findViewById(R.id.subject);
            description = view.findViewById(R.id.description);
            IVVisibility = view.findViewById(R.id.iv_visibility);
            date = view.findViewById(R.id.date);
        }
    }

    public EdocumentAdapter(Context context, ArrayList<EdocumentModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public EdocHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_rv_edocouments_item, parent, false);
        return new EdocHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(EdocHolder holder, int position) {
        // The listener set below captures this record. Rebinding a holder replaces its listener,
        // so a tap always acts on the record bound last to that holder.
        EdocumentModel edocumentModel = arrayList.get(holder.getAdapterPosition());
        holder.title.setText(edocumentModel.getTitle());
        holder.subject.setText(edocumentModel.getSubject());
        holder.description.setText(edocumentModel.getDescription());
        holder.date.setText(edocumentModel.getDate());
        holder.IVVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extensions are matched case-insensitively, so "JPG" or "Png" also take this
                // branch. ACTION_VIEW hands the parsed link to whichever installed app handles it.
                // Any other type, for example "pdf", goes to EdocumentWebview instead.
                if (edocumentModel.getType().equalsIgnoreCase("jpg")|| edocumentModel.getType().equalsIgnoreCase("png")||
                        edocumentModel.getType().equalsIgnoreCase("jpeg")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(edocumentModel.getLink()));
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, EdocumentWebview.class);
                    // Passes the document URL and the screen title under the keys "link" and
                    // "title". The receiving screen has to read these same keys.
                    intent.putExtra("link", edocumentModel.getLink());
                    intent.putExtra("title", edocumentModel.getTitle());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
