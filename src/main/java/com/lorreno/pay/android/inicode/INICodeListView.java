/*
 * Lists the saved scan history and toggles an edit mode. reloadHistory refills the static
 * historyItems from HistoryDatabase, and showList binds them to the ListView through a
 * HistoryAdapter. The edit button rebinds the list as editable, empties selectedItems and shows
 * the button bar. Save reloads from the database and returns to the read-only list. Both lists are
 * static and package-visible, so every instance of this activity and the listeners built here
 * share them.
 */
package com.lorreno.pay.android.inicode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorreno.pay.android.R;

import java.util.ArrayList;
import java.util.List;

public class INICodeListView extends Activity {
	/**
	 * Rows currently shown; cleared and refilled from the database on each reload.
	 */
	final static List historyItems = new ArrayList();

	/**
	 * Cleared on entering edit mode so no selection from an earlier session carries over.
	 */
	static final List selectedItems = new ArrayList();

	/**
	 * A new adapter is created on every call, so switching between editable and read-only rebuilds
	 * the whole list.
	 */
	private void showList(boolean editable) {
		ListView lv = (ListView) this.findViewById(R.id.inicode_list);
		HistoryAdapter adapter = new HistoryAdapter(this, historyItems,
				editable);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new ItemClickListener(this));
	}

	/**
	 * Swaps the edit icon for the save icon and shows the delete and cancel bar.
	 */
	private void enterEditMode() {
		super.onResume();

		showList(true);

		selectedItems.clear();

		((ImageView) findViewById(R.id.inicode_edit_btn))
				.setVisibility(View.GONE);
		((ImageView) findViewById(R.id.inicode_save_btn))
				.setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.inicode_buttonbar))
				.setVisibility(View.VISIBLE);
	}

	final void saveEdits() {
		super.onResume();

        // Reloading from the database first means changes made during edit mode appear in the
        // read-only list.
        reloadHistory();
		showList(false);

		((ImageView) findViewById(R.id.inicode_edit_btn))
				.setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.inicode_save_btn))
				.setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.inicode_buttonbar))
				.setVisibility(View.GONE);
	}

	private void reloadHistory() {
	    // Clearing first prevents duplicate rows when loadAll appends into the list.
	    historyItems.clear();
		HistoryDatabase history = new HistoryDatabase(this, true);
		try {
			history.loadAll(historyItems);
		} finally {
			if (history != null) {
				history.close();
			}
		}
	}

	public void buttonTitleClick(View v) {
		switch (v.getId()) {
		case R.id.back_bt_01_btn:
			finish();
			break;
		case R.id.inicode_edit_btn:
			enterEditMode();
			break;
		case R.id.inicode_save_btn:
			saveEdits();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The delete and cancel buttons live in the button bar that only edit mode makes visible.
		setContentView(R.layout.inicode_history);

		Button deleteButton = (Button) findViewById(R.id.inicode_delete);
		Button cancelButton = (Button) findViewById(R.id.inicode_cancel);

		deleteButton.setOnClickListener(new DeleteClickListener(this));

		cancelButton.setOnClickListener(new ClearClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads on every return to this screen, so entries added by a scan appear without
		// restarting the activity.
		reloadHistory();
		showList(false);
	}
}
