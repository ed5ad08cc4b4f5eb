/*
 * List adapter that shows the Bluetooth devices whose names appear in a filter list, one name row
 * each. The constructor filters once. setDevices later swaps in a list as given, without
 * filtering, and refreshes the view. Rows fall back to a generic label when a device has no name.
 */
package com.welsaro.user.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsaro.user.R;

import java.util.ArrayList;

public class BluetoothDeviceAdapter extends BaseAdapter {

	private ArrayList<BluetoothDevice> devices;
	private LayoutInflater inflater;
	private Context context;

	public BluetoothDeviceAdapter(Context context, ArrayList<BluetoothDevice> devices,ArrayList<String> filterStr) {
		super();
		this.context = context;
		this.devices = devices;
		// The parameter is reused as the result list, while the field still points at the input
		// list during filtering.
		devices = new ArrayList<>();
		// 只保留名称在过滤列表中的设备
		for (int i = 0;i<filterStr.size();i++){
			String s = filterStr.get(i);
			for (int j = 0;j<this.devices.size();j++){
				if (s.equals(this.devices.get(j).getName())){
					devices.add(this.devices.get(j));
				}
			}
		}
		this.devices = devices;
		// The cast requires the context to be an Activity.
		inflater = ((Activity) this.context).getLayoutInflater();
	}

	public void setDevices(ArrayList<BluetoothDevice> devices) {
		this.devices = devices;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return devices == null ? 0 : devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		BluetoothDevice d = devices.get(position);
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_detection_ecg_device_select, null);
			holder.nameView = (TextView) view.findViewById(R.id.tv_bluetoothName);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		String deviceName = d.getName();
		String deviceAddress = d.getAddress();
		Boolean flag = d.getBondState() == android.bluetooth.BluetoothDevice.BOND_BONDED;
		if (deviceName != null && deviceName.length() > 0){
			holder.nameView.setText(deviceName);
		}else{
			holder.nameView.setText(R.string.unknown_device);
		}
		return view;
	}

	static class ViewHolder {
		TextView nameView;

	}
}
