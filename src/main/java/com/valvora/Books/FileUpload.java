/*
 * The picker's result is accepted only if the file's display name ends in .pdf or .epub, in any
 * case. Accepting a file enables the submit button. Submit disables the button and copies the
 * file's bytes on a background task, then records a CollectionBean that points at the copy. On
 * success the activity closes; on failure the button is enabled again so the user can retry.
 */
package com.valvora.Books;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valvora.Books.bean.CollectionBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A teacher adds a file (EPUB or PDF) from the device to a subject's teacher content: opened
 * from BookExpandableActivity with the subject's "subcode". The file is copied under the app's
 * storage path and entered in ReaderDB's collections as "teachcount" content of the subject,
 * where the subject's library lists it and the library's download step unzips it into the reader.
 * (LektzService has no call that sends a file to the server.)
 */
public class FileUpload extends Activity {
	/**
	 * The request code that onActivityResult checks to recognise the picker's answer.
	 */
	private static final int PICK_FILE = 1;
	private String subCode;
	private Uri fileUri;
	private String fileName;
	private TextView tvFileName;
	private Button bUpload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_upload);
		subCode = getIntent().getStringExtra("subcode");
		tvFileName = (TextView) findViewById(R.id.tvUploadFileName);
		Button bChoose = (Button) findViewById(R.id.bUploadChoose);
		bUpload = (Button) findViewById(R.id.bUploadSubmit);
		// Stays disabled until a file with an accepted extension has been picked.
		bUpload.setEnabled(false);
		bChoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("*/*");
				intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
						"application/pdf", "application/epub+zip"});
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(intent, PICK_FILE);
			}
		});
		bUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled before the task starts, so a second tap cannot start a second copy.
				bUpload.setEnabled(false);
				new UploadAsyncTask().execute();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			fileUri = data.getData();
			fileName = displayName(fileUri);
			// The extension is the text after the last dot, so "notes.PDF" gives "PDF", which
			// passes the case-insensitive check; a name without a dot gives the whole name.
			String type = fileName.substring(fileName.lastIndexOf(".") + 1);
			if ("pdf".equalsIgnoreCase(type) || "epub".equalsIgnoreCase(type)) {
				tvFileName.setText(fileName);
				bUpload.setEnabled(true);
			} else {
				Toast.makeText(this, getResources().getString(R.string.noBooksFound),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Takes the provider's DISPLAY_NAME column from the first row of the query.
	 */
	private String displayName(Uri uri) {
		String name = null;
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		if (cursor != null) {
			int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
			if (cursor.moveToFirst() && index >= 0) {
				name = cursor.getString(index);
			}
			cursor.close();
		}
		// When the provider returns no cursor, no row or no such column, the last segment of the
		// URI path is used instead.
		if (name == null) {
			name = new File(uri.getPath()).getName();
		}
		return name;
	}

	class UploadAsyncTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				File dir = new File(AELUtil.getStoragePathWithinApp(FileUpload.this)
						+ Common.standardNodrmPath);
				dir.mkdirs();
				// The current millisecond count as a prefix keeps a second copy of a file with the
				// same name from overwriting the first.
				File file = new File(dir, System.currentTimeMillis() + "_" + fileName);
				InputStream input = getContentResolver().openInputStream(fileUri);
				OutputStream output = new FileOutputStream(file);
				// Copies in 8 KB chunks until read returns -1 at the end of the stream, writing
				// only the count read each time.
				byte[] data = new byte[8192];
				int count;
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}
				output.close();
				input.close();

				CollectionBean bean = new CollectionBean();
				bean.setUserId(String.valueOf(AELUtil.getPreference(FileUpload.this, "UserId", 0)));
				bean.setCollectionId(subCode);
				// The stored file name already carries the timestamp, so each copy gets its own
				// book id.
				bean.setBookID("teach_" + file.getName());
				bean.setBookName(fileName);
				// The type is the lowercased extension, for example "pdf" for "notes.PDF".
				bean.setFileType(fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase());
				// the library downloads a book from this address
				bean.setBookThumbnailUrl(Uri.fromFile(file).toString());
				bean.setBookDescription("");
				bean.setSubCode(subCode);
				bean.setBookCatTypeName("teachcount");
				ReaderDB.addCollections(FileUpload.this, bean);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean done) {
			// Success shows a toast and closes; failure enables submit again for another try.
			if (done) {
				Toast.makeText(FileUpload.this, getResources().getString(R.string.booksAdded),
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				bUpload.setEnabled(true);
				Toast.makeText(FileUpload.this, "Error", Toast.LENGTH_LONG).show();
			}
		}
	}
}
