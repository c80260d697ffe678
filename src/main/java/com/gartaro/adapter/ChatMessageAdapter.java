/*
 * Renders chat messages, putting each one in either the own-message section or the incoming
 * section of the same row layout. The side depends on both the message type and the login_type
 * given to the constructor: a type-4 message goes on the own side for "user" and on the incoming
 * side for "staff", and every other type the reverse. The section that is not used is hidden with
 * GONE.
 */
package com.gartaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartaro.R;
import com.gartaro.model.ChatMessageModel;

import java.util.ArrayList;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MYHolder> {

    private Context context;
    private ArrayList<ChatMessageModel> arrayList;
    /**
     * Compared without regard to case; any value other than "user" or "staff" matches neither
     * branch, so such rows keep both sections as inflated and get no text.
     */
    private String login_type;

    public ChatMessageAdapter(Context context, ArrayList<ChatMessageModel> arrayList, String login_type) {
        this.context = context;
        this.arrayList = arrayList;
        this.login_type = login_type;
    }

    @NonNull
    @Override
    public MYHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_messages, parent, false);
        return new MYHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MYHolder holder, int position) {
        ChatMessageModel model = arrayList.get(position);

        int message_type = model.getMessageType();
        String message = model.getMessage();
        String date = model.getDate();
        String name = model.getName();

        if (login_type.equalsIgnoreCase("user")){
            // For a "user" login, type 4 fills the own-message views and hides the incoming
            // section; other types do the opposite.
            if (message_type == 4){
                holder.LLIncomingMessage.setVisibility(View.GONE);
                holder.TVYourMessage.setText(message);
                holder.TVYourMsgTime.setText(date);
                holder.TVYourName.setText(name);
            }
            else{
                holder.LLYourMessage.setVisibility(View.GONE);
                holder.TVIncomingMessage.setText(message);
                holder.TVIncomingTime.setText(date);
                holder.TVIncomingName.setText(name);
            }
        }
        else if (login_type.equalsIgnoreCase("staff")){
            // For a "staff" login the sides are swapped: type 4 fills the incoming views.
            if (message_type == 4){
                holder.LLYourMessage.setVisibility(View.GONE);
                holder.TVIncomingMessage.setText(message);
                holder.TVIncomingTime.setText(date);
                holder.TVIncomingName.setText(name);
            }
            else{
                holder.LLIncomingMessage.setVisibility(View.GONE);
                holder.TVYourMessage.setText(message);
                holder.TVYourMsgTime.setText(date);
                holder.TVYourName.setText(name);
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MYHolder extends RecyclerView.ViewHolder {

        private TextView TVYourMessage, TVIncomingMessage, TVYourMsgTime, TVIncomingTime, TVYourName, TVIncomingName;
        private LinearLayout LLYourMessage, LLIncomingMessage;

        public MYHolder(@NonNull View itemView) {
            super(itemView);
            // Holders are never reused, so each row starts from a freshly inflated layout with
            // both sections visible; that is why binding only ever hides one section and never
            // sets the other back to VISIBLE.
            setIsRecyclable(false);
            TVYourMessage = itemView.findViewById(R.id.your_message);
            TVIncomingMessage = itemView.findViewById(R.id.incoming_message);
            LLYourMessage = itemView.findViewById(R.id.your_message_layout);
            LLIncomingMessage = itemView.findViewById(R.id.incoming_message_layout);
            TVYourMsgTime = itemView.findViewById(R.id.your_msg_time);
            TVIncomingTime = itemView.findViewById(R.id.incoming_msg_time);
            TVYourName = itemView.findViewById(R.id.your_name);
            TVIncomingName = itemView.findViewById(R.id.incoming_name);
        }
    }
}
