/*
 * Shows a list of strings in a RecyclerView, one item_device row each; addAllAndClear replaces the
 * whole list and redraws every row.
 */
package com.brarefen.speedtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarefen.speedtest.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceOnlineRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<String> devices = new ArrayList<>();

    public DeviceOnlineRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears before adding, so the new list replaces the old one; the elements are copied into
     * devices, so later changes to the caller's list are not seen.
     */
    public void addAllAndClear(List<String> newDevices) {
        devices.clear();
        devices.addAll(newDevices);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder is an empty anonymous subclass because RecyclerView.ViewHolder is abstract.
        // item_device's root must be a TextView, since onBindViewHolder casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_device, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(devices.get(position));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }
}
