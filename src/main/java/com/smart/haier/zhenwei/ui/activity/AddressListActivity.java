/*
 * Lists the user's addresses. onCreate binds views, reads the from extra and wires debounced
 * clicks. Every onStart requests the address list again, so returning from NewAddressActivity
 * shows fresh data. A response is accepted only with return code 0 and a verified head, and it is
 * shown through an AddressAdapter.
 */
package com.smart.haier.zhenwei.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.haier.zhenwei.R;
import com.smart.haier.zhenwei.application.AppManager;
import com.smart.haier.zhenwei.model.AddressMode;
import com.smart.haier.norrarel.utils.ClickUtils;
import com.smart.haier.zhenwei.utils.HttpRequests;
import com.smart.haier.zhenwei.utils.OkHttpResultCallback;
import com.smart.haier.zhenwei.model.RequestParamsMode;
import com.smart.haier.norrarel.utils.RequestParamsBuilder;
import com.smart.haier.zhenwei.utils.SignatureVerifier;
import com.norrarel.AddressAdapter;
import com.norrarel.ApiCodes;

import java.util.List;

public class AddressListActivity extends BaseActivity{
	ImageView backIcon;
	RelativeLayout emptyLayout;
	RecyclerView recyclerView;
	TextView actionText;
	/**
	 * Read from the from extra, defaulting to 0, and passed to the adapter.
	 */
	private int sourceFrom;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1);
		bindViews();
		sourceFrom = getIntent().getIntExtra("from", 0);
		// The handlers come from factory classes that call back into the package-visible on*Click
		// methods below.
		ClickUtils.setDebouncedClick(backIcon, AddressListBackCallback.create(this));
		ClickUtils.setDebouncedClick(actionText, AddressListAddCallback.create(this));
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		ClickUtils.setDebouncedClick(actionText, AddressListSelectCallback.create(this));
		backIcon.setSelected(true);
	}

	final void onBackClick(Object object) {
		finish();
	}

	final void onAddAddressClick(Object object) {
		Intent intent = new Intent(this, NewAddressActivity.class);
		startActivity(intent);
	}

	final void onSelectAddressClick(Object object) {
		Intent intent = new Intent(this, NewAddressActivity.class);
		startActivity(intent);
	}

	private void bindViews() {
		backIcon = (ImageView) findViewById(R.id.df);
		emptyLayout = (RelativeLayout) findViewById(R.id.de);
		recyclerView = (RecyclerView) findViewById(R.id.dg);
		actionText = (TextView) findViewById(R.id.dh);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Running here rather than in onCreate reloads the list each time the screen becomes
		// visible again.
		loadAddresses();
	}

	private void loadAddresses() {
		RequestParamsMode params = RequestParamsBuilder.getInstance()
		                                    .withMethodId(ApiCodes.ADDRESS_LIST)
		                                    .withUid(AppManager.getUserId())
		                                    .build();
		HttpRequests.postToServerDefault(params, new OkHttpResultCallback<AddressMode>() {

			// Held per callback instance; loadAddresses creates a new callback, with no adapter
			// yet, on every call.
			private AddressAdapter adapter;

			@Override
			public void onResponse(AddressMode o, int i) {
				renderAddresses(o, i);
			}

			public void renderAddresses(AddressMode response, int i) {
				int retCode = response.getPubCode().getRetCode();
				// A nonzero code or a failed signature leaves the list as it was, with no feedback
				// to the user.
				if (retCode == 0 && SignatureVerifier.verify(response.getHead())) {
					List<AddressMode.BodyBean> list = response.getBody();
					LinearLayoutManager layoutManager = new LinearLayoutManager(AddressListActivity.this);
					layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
					// A new layout manager is set on every accepted response.
					recyclerView.setLayoutManager(layoutManager);
					if (adapter == null) {
						adapter = new AddressAdapter(list, AddressListActivity.this, sourceFrom);
						recyclerView.setAdapter(adapter);
					}
					else {
						adapter.replaceAddresses(list);
					}
				}
			}
		});
	}
}
