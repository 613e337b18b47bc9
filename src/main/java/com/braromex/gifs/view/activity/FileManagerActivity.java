/*
 * Lets the user browse external storage one folder at a time and pick a file, then returns the
 * file's path to the caller as an activity result. initCurrentFile is the one place that changes
 * the shown folder: it rebuilds the list and the adapter and updates the path label. Both a folder
 * click and the parent row go through it. Choosing a file ends the activity with RESULT_OK and the
 * path stored under KEY_RESULT_PICK_FILE.
 */
package com.braromex.gifs.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.braromex.gifs.R;
import com.braromex.gifs.controller.adapter.ListViewFileManagerAdapter;
import com.braromex.gifs.ulti.MyConstant;

import java.io.File;
import java.util.ArrayList;

public class FileManagerActivity extends AppCompatActivity
{
	private LinearLayout llParents;

	private ListView lvFile;

	/**
	 * Entries of the shown folder, in the order listFiles returns them; list positions index into
	 * it.
	 */
	private ArrayList<File> listFiles;

	private ListViewFileManagerAdapter adapter;

	private TextView tvCurrentPath;

	/**
	 * The folder now shown; the parent row moves up from it.
	 */
	private File currentFile;

	private String pathCurrentFile;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_manager);
		initActionBar();
		init();
	}

	private void initActionBar()
	{
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getResources().getString(R.string.pick_gif));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result;
		int id = item.getItemId();

		switch (id)
		{
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void init()
	{
		llParents = findViewById(R.id.ll_parents);
		lvFile = findViewById(R.id.lv_file_manager);
		tvCurrentPath = findViewById(R.id.tv_file_manager);

		// lvFile and tvCurrentPath must be found first, because initCurrentFile sets the adapter
		// and the label.
		initCurrentFile(MyConstant.ROOT_FILE_MANAGER);

		lvFile.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// A file ends the pick, while a folder is opened in the same list.
				if (listFiles.get(position).isFile())
				{
					finishPick(listFiles.get(position).getPath());
				} else
				{
					initCurrentFile(listFiles.get(position).getPath());
				}
			}
		});

		llParents.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// getParentFile is null at the filesystem root, so the user gets a message instead
				// of moving up.
				if (currentFile.getParentFile() != null)
				{

					initCurrentFile(currentFile.getParent());

				} else
				{
					Toast.makeText(FileManagerActivity.this, getResources().getString(R.string.war_root_folder), Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	private void initCurrentFile(String path)
	{
		// listFiles is null when the path is not a readable folder; the shown folder, list and
		// label then stay as they were. An empty folder gives an empty array and still opens.
		if (new File(path).listFiles() != null)
		{
			pathCurrentFile = path;

			currentFile = new File(pathCurrentFile);
			listFiles = new ArrayList<>();

			for (int i = 0; i < currentFile.listFiles().length; i++)
			{
				listFiles.add(currentFile.listFiles()[i]);
			}

			// A new adapter is built for each folder and replaces the old one.
			adapter = new ListViewFileManagerAdapter(this, listFiles);
			lvFile.setAdapter(adapter);
			tvCurrentPath.setText(pathCurrentFile);

		} else
		{
			Toast.makeText(this, getResources().getString(R.string.can_not_open_folder), Toast.LENGTH_SHORT).show();
		}

	}

	private void finishPick(String path)
	{

		Intent returnIntent = new Intent();
		returnIntent.putExtra(MyConstant.KEY_RESULT_PICK_FILE, path);
		// Ending through the back or up button skips this, so the caller gets RESULT_CANCELED with
		// no path.
		setResult(RESULT_OK, returnIntent);
		finish();
	}

}
