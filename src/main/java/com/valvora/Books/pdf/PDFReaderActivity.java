/*
 * Opens the PDF named by the Intent (its data, or a localPath extra) and draws one page at a time
 * into an ImageView with PdfRenderer. onCreate sets up the views and listeners before opening the
 * file, so a file that fails to open ends the screen before any page is drawn. The arrows,
 * horizontal flings and the page list in the drawer all go through showPage. showPage alone sets
 * currentPage, and it also updates Common.CurrentPageIndex, the page label and the arrows. The
 * renderer and its descriptor stay open until onDestroy.
 */
package com.valvora.Books.pdf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valvora.Books.R;
import com.valvora.Books.adapter.PDFReaderSlideMenuAdapter;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.io.File;

/**
 * Reader of a PDF book of the library (the adapters and the extract tasks pass the file as the Intent's data,
 * with the extras bookid and bookname, and for a side-loaded file localBook and localPath). The pages are drawn
 * with android.graphics.pdf.PdfRenderer, one at a time; they are turned with the arrows or a swipe and the
 * page number is shown below. The side menu (PDFReaderSlideMenuAdapter) holds the pages, the brightness and share.
 */
public class PDFReaderActivity extends Activity {

	private DrawerLayout dlPdfReader;
	private ExpandableListView elvPdfMenu;
	private PDFReaderSlideMenuAdapter menuAdapter;
	private ImageView ivPdfPage;
	private ImageView ivPdfPrevious;
	private ImageView ivPdfNext;
	private TextView tvPdfPageNumber;
	private TextView tvPdfTitle;
	private GestureDetector gestureDetector;

	private ParcelFileDescriptor fileDescriptor;
	private PdfRenderer pdfRenderer;
	/**
	 * Index from 0 of the page on screen; it changes only after a page is drawn, so arrows and
	 * swipes step from what the reader sees.
	 */
	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf_reader);
		initUI();
		actionUI();

		String bookname = getIntent().getStringExtra("bookname");
		tvPdfTitle.setText(bookname != null ? bookname : AELUtil.getPreference(this, "titlename", ""));

		Uri uri = getIntent().getData();
		// With no data, a side-loaded book's localPath is tried. If neither is there, uri stays
		// null, the call below throws inside the try, and the screen shows the file-not-found
		// toast and closes.
		if (uri == null && getIntent().getStringExtra("localPath") != null) {
			uri = Uri.parse(getIntent().getStringExtra("localPath"));
		}
		try {
			if (uri.getScheme() == null) {
				uri = Uri.fromFile(new File(uri.getPath()));
			}
			fileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
			pdfRenderer = new PdfRenderer(fileDescriptor);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.filenotfound, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		showPage(0);
	}

	private void initUI() {
		dlPdfReader = (DrawerLayout) findViewById(R.id.dlPdfReader);
		elvPdfMenu = (ExpandableListView) findViewById(R.id.elvPdfMenu);
		ivPdfPage = (ImageView) findViewById(R.id.ivPdfPage);
		ivPdfPrevious = (ImageView) findViewById(R.id.ivPdfPrevious);
		ivPdfNext = (ImageView) findViewById(R.id.ivPdfNext);
		tvPdfPageNumber = (TextView) findViewById(R.id.tvPdfPageNumber);
		tvPdfTitle = (TextView) findViewById(R.id.tvPdfTitle);

		menuAdapter = new PDFReaderSlideMenuAdapter(this);
		menuAdapter.arrGroupelements = new String[] { getString(R.string.titleofcontent),
				getString(R.string.childBrightness), getString(R.string.share) };
		elvPdfMenu.setAdapter(menuAdapter);

		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only mostly horizontal flings turn pages: a negative x velocity (finger moving
				// left) goes forward and a positive one goes back; showPage enforces the page
				// range.
				if (Math.abs(velocityX) > Math.abs(velocityY)) {
					showPage(velocityX < 0 ? currentPage + 1 : currentPage - 1);
					return true;
				}
				return false;
			}
		});
	}

	private void actionUI() {
		findViewById(R.id.ivPdfBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		findViewById(R.id.ivPdfMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dlPdfReader.openDrawer(elvPdfMenu);
			}
		});

		ivPdfPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPage(currentPage - 1);
			}
		});

		ivPdfNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPage(currentPage + 1);
			}
		});

		ivPdfPage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		elvPdfMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				menuAdapter.setSelectedGroup(groupPosition);
				// Group 0 opens the page dialog and returns true, so it does not expand; the other
				// groups return false and expand as usual.
				if (groupPosition == 0) {
					dlPdfReader.closeDrawer(elvPdfMenu);
					showPagesDialog();
					return true;
				}
				return false;
			}
		});
	}

	// the pages of the book, to go to one
	private void showPagesDialog() {
		if (pdfRenderer == null) {
			return;
		}
		// Items are labelled from 1, while the dialog's which index counts from 0 and goes
		// straight to showPage.
		String[] pages = new String[pdfRenderer.getPageCount()];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = getString(R.string.readers_page, String.valueOf(i + 1));
		}
		new AlertDialog.Builder(this)
				.setTitle(R.string.titleofcontent)
				.setItems(pages, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showPage(which);
					}
				}).show();
	}

	// draws page index (from 0) to the width of the screen
	private void showPage(int index) {
		// An out-of-range index only shows a toast and keeps the current page. A book with no
		// pages gets no toast, so showPage(0) returns silently.
		int pageCount = pdfRenderer.getPageCount();
		if (index < 0) {
			Toast.makeText(this, R.string.firstPage, Toast.LENGTH_SHORT).show();
			return;
		}
		if (index >= pageCount) {
			if (pageCount > 0) {
				Toast.makeText(this, R.string.lastPage, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		PdfRenderer.Page page = pdfRenderer.openPage(index);
		int width = AELUtil.getDeviceWidth(this);
		// Keeps the page's aspect ratio at screen width: a 612×792 page on a 1080-pixel screen
		// gives 1080*792/612 = 1397 pixels (integer division). Both max(1, …) guard against a zero
		// page size.
		int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The renderer draws over the bitmap as it is, so it is filled white first; otherwise
		// unprinted areas would stay transparent.
		bitmap.eraseColor(Color.WHITE);
		page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
		// PdfRenderer allows only one open page at a time, so the page is closed before the next
		// showPage opens another.
		page.close();
		ivPdfPage.setImageBitmap(bitmap);
		currentPage = index;
		Common.CurrentPageIndex = index + 1;
		tvPdfPageNumber.setText(getString(R.string.readers_page_of, String.valueOf(index + 1), pageCount));
		// INVISIBLE rather than GONE keeps the layout steady when the first or last page hides an
		// arrow.
		ivPdfPrevious.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
		ivPdfNext.setVisibility(index < pageCount - 1 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (pdfRenderer != null) {
				pdfRenderer.close();
			}
			if (fileDescriptor != null) {
				fileDescriptor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
