/*
 * Adapts a list of Address objects to item_address rows that show name, phone and address. Rows
 * are recycled through a ViewHolder kept in each view's tag.
 */
package com.torrator.tangjiang.ui.user.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.address.Address;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private Context context;
    private List<Address> addresses;

    public AddressAdapter(Context context, List<Address> addressList) {
        this.context = context;
        this.addresses = addressList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position in it.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null for every position, so callers must read addresses from the list
        // given to the constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once. A recycled row takes its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.address_list_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.address_list_phone);
            holder.addressView = (TextView) convertView.findViewById(R.id.address_list_address);
            holder.editView = (TextView) convertView.findViewById(R.id.address_compile);
            holder.deleteView = (TextView) convertView.findViewById(R.id.address_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is below getCount, so the list is non-null and the index is in range.
        final Address address = addresses.get(position);
        holder.nameView.setText(address.getName());
        holder.phoneView.setText(address.getCellphone());
        holder.addressView.setText(address.getAddress());
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        TextView editView;
        TextView deleteView;
    }

}
