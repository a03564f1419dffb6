/*
 * Renders the chat list with the view-holder pattern. A row is inflated only when no recycled view
 * is given. Its two TextViews are found once and kept in a ViewHolder stored as the view's tag, so
 * later binds just set text.
 */
package com.raltenix.fmradio.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltenix.fmradio.R;

import java.util.ArrayList;

/**
 * One row per chat message: the author's name above the text.
 */
public class ChatAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Holds the caller's list itself; ChatFragment builds a new adapter for each reply rather than
     * changing this one.
     */
    private ArrayList<ChatMessage> messages;

    public ChatAdapter(Context context, ArrayList<ChatMessage> messages) {
        this.messages = messages;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, since messages carry no id of their own here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag, so the lookups happen once per
        // inflated view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_chat, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the message's name and message fields directly, with no getters.
        holder.name.setText(messages.get(position).name);
        holder.message.setText(messages.get(position).message);
        return convertView;
    }

    class ViewHolder {

        TextView name;
        TextView message;

    }
}
