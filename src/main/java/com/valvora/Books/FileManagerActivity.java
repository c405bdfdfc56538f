/*
 * Lets the user browse the device's folders, tick EPUB and PDF files, and register the ticked
 * files as side-loaded books in the downloadedbook table. getDir fills arrayBean with a sorted
 * listing of the current folder and rebinds the list. FileItemClick either enters a folder or
 * toggles a file's path in arrayAddedbook, and that selection is kept when the user changes
 * folder. Upload saves the current folder to preferences and runs UploadAsynTask, which walks
 * arrayAddedbook in the background, inserts one row per new book and then closes the activity. For
 * EPUBs it first calls unzipFile, which fills the shared title, author and path fields and sets
 * Common.bookType through checkForFixedlayoutBook.
 */
package com.valvora.Books;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.valvora.Books.adapter.FileExplorerAdapter;
import com.valvora.Books.bean.FileExplorerBean;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.extractor.AttributeValue;
import com.valvora.Books.extractor.FileExplorerViewHolder;
import com.valvora.Books.extractor.GetBookDetails;
import com.valvora.Books.extractor.RandomNameGenerator;
import com.valvora.Books.extractor.TitleFileFinder;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.Unzip;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Activity which lets the user browse the file system and add EPUB and PDF
 * files to the library.
 */
public class FileManagerActivity extends Activity {

	private ListView lvFileList;
	private Button bUpload, bBack;

	/**
	 * Arabic preference; it decides whether the progress counter is placed before or after the
	 * message text.
	 */
	private boolean boolArabic;

	/**
	 * Absolute paths of ticked entries. Only arrayBean is cleared on navigation, so ticks made in
	 * several folders add up.
	 */
	private ArrayList<String> arrayAddedbook;
	/**
	 * Rows of the folder now shown; getDir only appends, so callers clear it before listing a
	 * folder.
	 */
	private ArrayList<FileExplorerBean> arrayBean;
	/**
	 * Scratch value holding the extension of the file last examined by getDir.
	 */
	private String strPubFile;

	private FileExplorerAdapter fileExplorerAdapter;
	public static final String ROOT = "/";

	/**
	 * Last file touched by a click or by the back button; the handlers share it.
	 */
	private File file;

	/**
	 * Path last passed to getDir. The back button resolves its parent from it, and upload saves
	 * it, or its folder, as the start folder for next time.
	 */
	private String strTmpFileName;

	private DBHelper dbHelper;
	private ProgressDialog progressDialog;

	private String strFileType;

	/**
	 * Number of single-file selections processed so far, shown by handler as count/total.
	 */
	private int intCount = 0;
	/**
	 * Cleared by the progress dialog's cancel button; once false, doInBackground stops importing.
	 */
	private boolean boolBookUploaded = true;
	/**
	 * Set when any epub or pdf is met during upload; it chooses the toast shown in onPostExecute.
	 */
	private boolean boolBooksFound = false;

	/**
	 * Written by unzipFile and read straight after by doInBackground for the same book, so they
	 * only ever hold the most recent EPUB's values.
	 */
	private String strExtractedPath;
	private String strExtractedThumbnailPath;
	private String strTitle;
	private String strAuthor;

	public ArrayList<String> getArrayAddedbook() {
		return arrayAddedbook;
	}

	/**
	 * Created on the main thread, so the background task can change the progress dialog through
	 * it; message 0 refreshes the counter and other codes do nothing.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// With 2 of 5 done, Arabic gives "2/5   " followed by the text, otherwise the text
				// is followed by "2/5".
				if (boolArabic)
					progressDialog
							.setMessage(intCount
									+ "/"
									+ arrayAddedbook.size()
									+ "   "
									+ getResources().getString(
											R.string.loadingbooktolibrary));
				else
					progressDialog
							.setMessage(getResources().getString(
									R.string.loadingbooktolibrary)
									+ intCount + "/" + arrayAddedbook.size());
				break;
			}
			return false;
		}
	});

	private void initVariables() {
		// Library database "AELULektz" at LektzDB.DB_VERSION, into which the upload task writes.
		dbHelper = new DBHelper(this, "AELULektz", null, LektzDB.DB_VERSION);
		boolArabic = AELUtil.getPreference(getThis(), "arabic", false);
		arrayBean = new ArrayList<FileExplorerBean>();
		arrayAddedbook = new ArrayList<String>();

	}

	private void initUI() {
		// Resets shared book flags so an earlier book's type does not carry over;
		// checkForFixedlayoutBook may later raise bookType from NORMAL_BOOK.
		Common.containVideo = false;
		Common.containAudio = false;
		Common.bookType = Common.BookType.NORMAL_BOOK;

		lvFileList = (ListView) findViewById(R.id.lvFMFileList);
		lvFileList.setOnItemClickListener(new FileItemClick());
		bBack = (Button) findViewById(R.id.bFMBack);
		bUpload = (Button) findViewById(R.id.bFMUpload);

	}

	/**
	 * Must run after initUI has found the buttons and after getDir has set strTmpFileName, which
	 * the back handler reads.
	 */
	public void actionUI() {
		bBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At the filesystem root the activity closes; otherwise the listing is cleared and
				// the parent shown, e.g. /sdcard/Books leads to /sdcard.
				file = new File(strTmpFileName);
				if (file.getAbsolutePath().equals(ROOT))
					finish();
				else {
					arrayBean.clear();
					if (!ROOT.equalsIgnoreCase(strTmpFileName)) {
						getDir(file.getParent());
					} else {
						getDir(ROOT);
					}
				}
			}
		});

		bUpload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "side" preference is set before the selection is checked, so it is stored
				// even when the empty-selection alert follows.
				AELUtil.setPreference(getThis(), "side", true);

				if (arrayAddedbook.size() > 0) {
					// Saves where to reopen next time: for a file, the text before its last slash
					// (/sdcard/Books/a.epub gives /sdcard/Books); for a folder, the path itself.
					if (new File(strTmpFileName).isFile()) {
						String strFileSubPath = strTmpFileName.substring(0,
								strTmpFileName.lastIndexOf("/"));
						AELUtil.setPreference(getThis(),
								"file_explorer_path", strFileSubPath);
					} else {
						AELUtil.setPreference(getThis(),
								"file_explorer_path", strTmpFileName);
					}
					// The task imports the paths held in arrayAddedbook.
					new UploadAsynTask(arrayBean).execute();
				} else {
					// Nothing is ticked, so an alert is shown whose OK button only closes it.
					new AlertDialog.Builder(FileManagerActivity.this)
							.setTitle(
									getResources().getString(R.string.alert))
							.setMessage(
									getResources().getString(
											R.string.atleastonebook))
							.setPositiveButton(
									getResources().getString(R.string.ok),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
				}

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_explorer);
		initVariables();
		initUI();
		getActionBar().hide();

		// Reopens the folder saved by the last upload while it still exists; an empty or stale
		// path falls back to the root.
		String strSavedPath = AELUtil.getPreference(getThis(),
				"file_explorer_path", "");
		if (strSavedPath.length() > 0) {
			if (new File(strSavedPath).exists()) {
				getDir(strSavedPath);
			} else {
				getDir(ROOT);
			}
		} else {
			getDir(ROOT);
		}

		// Runs after getDir so strTmpFileName already holds the opened path.
		actionUI();
	}

	/**
	 * The back key closes at once, unlike the on-screen back button, which climbs one folder.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * For a folder, appends its listing to arrayBean and attaches a new adapter; for a file path
	 * it only records strTmpFileName and leaves the list as it is.
	 */
	private void getDir(String dirPath) {

		if (new File(dirPath).isFile()) {
			strTmpFileName = dirPath;
		} else {

			strTmpFileName = dirPath;

			file = new File(dirPath);

			File[] files = file.listFiles();
			// unreadable directories yield no listing
			if (files == null) {
				files = new File[0];
			}

			// Folders come first, then files, each ordered by lower-cased name, e.g. [b.pdf,
			// Music, a.epub, Books] becomes [Books, Music, a.epub, b.pdf].
			Arrays.sort(files, new Comparator<File>() {

				@Override
				public int compare(File lhs, File rhs) {
					if (lhs.isDirectory()) {
						if (rhs.isDirectory()) {
							return lhs.getName().toLowerCase()
									.compareTo(rhs.getName().toLowerCase());
						}
						return -1;
					}

					if (rhs.isDirectory())
						return 1;

					return lhs.getName().toLowerCase()
							.compareTo(rhs.getName().toLowerCase());
				}
			});

			for (int i = 0; i < files.length; i++) {
				File file = files[i];

				if (file.isDirectory()) {

					// Folders whose names start with a dot are left out of the listing.
					if (!file.getName().startsWith(".")) {
						addItemToBean(file.getPath(), file.getName(), "folder");
					}
				} else {

					// The extension is the text after the last dot and is compared
					// case-sensitively, so "Book.EPUB" is not listed; a name without a dot yields
					// the whole name.
					strPubFile = file.getName().substring(
							file.getName().lastIndexOf(".") + 1);

					if (strPubFile.equals("epub")) {
						addItemToBean(file.getPath(), file.getName(), "epub");

					} else if (strPubFile.equals("pdf")) {
						addItemToBean(file.getPath(), file.getName(), "pdf");
					}
				}

			}

			boolArabic = AELUtil.getPreference(getThis(), "arabic", false);
			fileExplorerAdapter = new FileExplorerAdapter(this, arrayBean,
					R.layout.view_file_row);
			lvFileList.setItemsCanFocus(false);
			// Multiple choice lets several books be ticked; the tick itself lives in each
			// FileExplorerBean and is toggled by FileItemClick.
			lvFileList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			lvFileList.setAdapter(fileExplorerAdapter);

		}
	}

	private void addItemToBean(String path, String filename, String filetype) {
		FileExplorerBean explorerBean = new FileExplorerBean();
		explorerBean.setFilePath(path);
		explorerBean.setFilename(filename);
		explorerBean.setFiletype(filetype);
		arrayBean.add(explorerBean);

	}

	/**
	 * Recursively adds, or removes, every file under f whose absolute path ends in "pdf" or
	 * "epub"; the contains checks keep each path listed once, and folders that return no listing
	 * are skipped.
	 */
	public void checkDirAll(File f, boolean checked) {
		try {
			if (f.isFile()) {
				if (f.getAbsolutePath().endsWith("pdf")
						|| f.getAbsolutePath().endsWith("epub")) {
					if (checked) {
						if (!arrayAddedbook.contains(f.getAbsolutePath())) {
							arrayAddedbook.add(f.getAbsolutePath());
						}
					} else {
						if (arrayAddedbook.contains(f.getAbsolutePath())) {
							arrayAddedbook.remove(f.getAbsolutePath());
						}
					}
				}
			} else if (f.isDirectory()) {
				File[] fileArray = f.listFiles();
				if (fileArray != null) {
					for (int i = 0; i < fileArray.length; i++) {
						checkDirAll(fileArray[i], checked);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Extracts the EPUB into a new folder named by RandomNameGenerator and fills strTitle,
	 * strAuthor, strExtractedPath and strExtractedThumbnailPath. If that folder already exists
	 * nothing is read and the fields keep their earlier values; any failure is rethrown as a
	 * RuntimeException.
	 */
	public void unzipFile(String strFilePath, String id) {
		RandomNameGenerator randomNameGenerator = new RandomNameGenerator(this,
				new File(strFilePath).getName());
		File tempFile = new File(randomNameGenerator.randomfilebytime());
		FileInputStream fileInputStream;
		try {
			fileInputStream = new FileInputStream(strFilePath);
			if (!tempFile.exists()) {
				new Unzip(fileInputStream, tempFile.toString());
				// The package document is located through META-INF/container.xml inside the
				// extracted folder; backslashes in its path become slashes before use.
				TitleFileFinder t = new TitleFileFinder(tempFile.toString(),
						tempFile + "/META-INF/container.xml");
				String fileName = t.getOPF();

				fileName = fileName.replace("\\", "/");

				AttributeValue values = new AttributeValue(fileName);

				new GetBookDetails(fileName);

				// Missing metadata falls back: the author becomes "Unknown Author" and the title
				// the file name without ".epub", so novel.epub gives "novel".
				if (values.getAuthor().length() != 0) {
					strAuthor = values.getAuthor();
				} else {
					strAuthor = "Unknown Author";
				}

				if (values.getTitle().length() != 0) {
					strTitle = values.getTitle();
					Log.i("str", "msg" + strTitle);
				} else {
					strTitle = new File(strFilePath).getName().replace(".epub",
							"");
				}

				strExtractedPath = tempFile.getPath();
				strExtractedThumbnailPath = values.getImagePath().replace("\\",
						"/");

				// May change Common.bookType, which initUI set to NORMAL_BOOK.
				checkForFixedlayoutBook(fileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Classifies the EPUB from its package document: a meta with property rendition:layout or
	 * rendition:spread marks FIXEDLAYOUT_SVG. Otherwise one XHTML content document is parsed, and
	 * a meta named viewport marks FIXEDLAYOUT_HTML. Errors are printed and leave bookType as it
	 * was.
	 */
	private void checkForFixedlayoutBook(String strOPFPath) {
		try {
			String tmpPath = new File(strOPFPath).getParent();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// book files are untrusted, so external entities are not resolved
			try {
				dbf.setFeature(
						"http://xml.org/sax/features/external-general-entities",
						false);
				dbf.setFeature(
						"http://xml.org/sax/features/external-parameter-entities",
						false);
			} catch (Exception e) {
				// not every parser supports these features
			}
			DocumentBuilder dBuilder = dbf.newDocumentBuilder();
			Document d = dBuilder
					.parse(new File(strOPFPath.replace("%20", " ")));
			d.getDocumentElement().normalize();
			NodeList list = d.getElementsByTagName("meta");
			String href = "";
			int foo = 0;
			for (int temp = 0; temp < list.getLength(); temp++) {
				Element e = (Element) list.item(temp);
				String _title = e.getAttribute("property");
				if (_title.equalsIgnoreCase("rendition:layout")
						|| _title.equalsIgnoreCase("rendition:spread")) {
					Common.bookType = Common.BookType.FIXEDLAYOUT_SVG;
				}
			}
			// The content document is read only when no rendition property was found.
			if (Common.bookType == Common.BookType.NORMAL_BOOK) {
				list = d.getElementsByTagName("item");
				// The href kept is that of the last manifest item whose media-type is
				// application/xhtml+xml.
				for (int i = 0; i < list.getLength(); i++) {
					Element element = (Element) list.item(i);
					String _mediaType = element.getAttribute("media-type");
					if (_mediaType.equalsIgnoreCase("application/xhtml+xml")) {
						href = element.getAttribute("href");
					}
					if (!href.contains("")) {
						break;
					}
				}

				// href is relative to the package document's folder, e.g. OEBPS/content.opf with
				// href Text/p1.xhtml gives OEBPS/Text/p1.xhtml.
				File file = new File((tmpPath + File.separator + href).replace(
						"%20", " "));
				d = dBuilder.parse(file);
				d.getDocumentElement().normalize();
				list = d.getElementsByTagName("meta");

				for (foo = 0; foo < list.getLength(); foo++) {
					Element e = (Element) list.item(foo);
					String name = e.getAttribute("name");
					if (name.equalsIgnoreCase("viewport")) {
						Common.bookType = Common.BookType.FIXEDLAYOUT_HTML;
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Imports the selection off the main thread. A book is skipped when its name is already in the
	 * side-load list, and each new row gets the id "sideload_N", where N is that list's current
	 * size.
	 */
	class UploadAsynTask extends AsyncTask<String, Void, Void> {

		ArrayList<FileExplorerBean> explorerBean;

		public UploadAsynTask(ArrayList<FileExplorerBean> explorerBean) {
			this.explorerBean = explorerBean;
			// Reset in the constructor so each upload starts with no books found.
			boolBooksFound = false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				progressDialog = ProgressDialog.show(
						FileManagerActivity.this,
						"",
						getResources().getString(
								R.string.loadingbooktolibrary));

				// The back key cannot dismiss the dialog; its button clears boolBookUploaded, and
				// the loop checks that flag before each selected path.
				progressDialog.setCancelable(false);
				progressDialog.setButton(DialogInterface.BUTTON_POSITIVE,
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								handler.sendEmptyMessage(1);
								boolBookUploaded = false;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
			// "load_flag" stays false during the import and is set back to true in onPostExecute.
			AELUtil.setPreference(getThis(), "load_flag", false);
		}

		@Override
		protected Void doInBackground(String... params) {

			for (int j = 0; j < arrayAddedbook.size(); j++) {

				File file = new File(arrayAddedbook.get(j));

				// After a cancel, every remaining iteration clears the selection instead of
				// importing.
				if (boolBookUploaded) {

					SQLiteDatabase sqLiteDatabase = dbHelper
							.getWritableDatabase();
					ReaderDB readerDB = new ReaderDB();

					// A ticked folder imports only its direct epub and pdf children; subfolders
					// are not entered.
					if (file.isDirectory()) {
						try {
							File f[] = file.listFiles();
							for (int k = 0; k < f.length; k++) {

								// The list is reread for each child, so books inserted earlier in
								// this run count: two new books added to three side-loaded ones
								// get sideload_3 and sideload_4.
								ArrayList<String> sideLoadBooks = readerDB
										.getSideLoadBookList(FileManagerActivity.this);

								String type = f[k].getPath().substring(
										f[k].getPath().lastIndexOf(".") + 1,
										f[k].getPath().length());
								if ("epub".equalsIgnoreCase(type)) {

									try {
										boolBooksFound = true;
										if (!sideLoadBooks.contains(f[k].getName())) {

											int cnt = sideLoadBooks.size();
											// unzipFile fills the title, author and paths that the
											// row below reads.
											unzipFile(
													arrayAddedbook.get(j) + "/"
															+ f[k].getName(),
													"sideload_" + cnt);

											ContentValues values = new ContentValues();
											values.put("book_id",
													"sideload_" + cnt);
											values.put("book_name",
													strTitle);
											values.put("book_path",
													arrayAddedbook.get(j) + "/"
															+ f[k].getName());
											values.put("book_author",
													strAuthor);
											values.put(
													"book_thumbnail_path",
													strExtractedThumbnailPath);
											values.put("book_info", "");
											values.put("book_type", type);
											values.put("extracted_path",
													strExtractedPath);

											sqLiteDatabase.insert(
													"downloadedbook",
													null, values);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								} else if ("pdf".equalsIgnoreCase(type)) {

									boolBooksFound = true;
									// Meeting any PDF sets the "drm" preference to false.
									AELUtil.setPreference(getThis(), "drm",
											false);

									try {
										if (!sideLoadBooks.contains(f[k].getName())) {

											// PDFs are not extracted: the name is the file name
											// and extracted_path equals book_path.
											ContentValues values = new ContentValues();
											values.put("book_id",
													"sideload_"
															+ sideLoadBooks.size());
											values.put("book_name",
													f[k].getName());
											values.put("book_path",
													arrayAddedbook.get(j) + "/"
															+ f[k].getName());
											values.put("book_author", "");
											values.put(
													"book_thumbnail_path",
													"");
											values.put("book_info", "");
											values.put("book_type", type);
											values.put("extracted_path",
													arrayAddedbook.get(j) + "/"
															+ f[k].getName());

											sqLiteDatabase.insert(
													"downloadedbook",
													null, values);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {

						ArrayList<String> sideLoadBooks = readerDB
								.getSideLoadBookList(getThis());
						// Type and name are the text after the last dot and after the last slash,
						// so /sdcard/Books/a.epub gives "epub" and "a.epub"; that name is the
						// duplicate key.
						String strType = arrayAddedbook.get(j).substring(
								arrayAddedbook.get(j).lastIndexOf(".") + 1,
								arrayAddedbook.get(j).length());
						String strSideLoadBookName = arrayAddedbook.get(j)
								.substring(
										arrayAddedbook.get(j).lastIndexOf("/") + 1,
										arrayAddedbook.get(j).length());

						if ("epub".equalsIgnoreCase(strType)) {
							try {
								AELUtil.log(strType);

								boolBooksFound = true;

								if (!sideLoadBooks.contains(strSideLoadBookName)) {
									ContentValues values = new ContentValues();
									int cnt = sideLoadBooks.size();

									unzipFile(arrayAddedbook.get(j),
											"sideload_" + cnt);

									// Also skips the insert when the extracted title already
									// appears in the side-load list.
									if (!sideLoadBooks.contains(strTitle)) {

										values.put("book_id",
												"sideload_" + cnt);
										values.put("book_name", strTitle);
										values.put("book_path",
												arrayAddedbook.get(j));
										values.put("book_author",
												strAuthor);
										values.put(
												"book_thumbnail_path",
												strExtractedThumbnailPath);
										values.put("book_info", "");
										values.put("book_type", strType);
										values.put("extracted_path",
												strExtractedPath);

										sqLiteDatabase.insert(
												"downloadedbook", null,
												values);
										sqLiteDatabase.close();
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else if ("pdf".equalsIgnoreCase(strType)) {
							try {
								boolBooksFound = true;
								if (!sideLoadBooks
										.contains(strSideLoadBookName)) {
									ContentValues values = new ContentValues();
									values.put("book_id",
											"sideload_"
													+ sideLoadBooks.size());
									values.put("book_name",
											strSideLoadBookName);
									values.put("book_path",
											arrayAddedbook.get(j));
									values.put("book_author", "");
									values.put("book_thumbnail_path", "");
									values.put("book_info", "");
									values.put("book_type", strType);
									values.put("extracted_path",
											arrayAddedbook.get(j));

									sqLiteDatabase.insert(
											"downloadedbook", null,
											values);
									sqLiteDatabase.close();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						// Progress is advanced for every single-file selection, whether or not a
						// row was inserted.
						handler.sendEmptyMessage(0);
						intCount++;

					}
					// Each iteration opens the database with getWritableDatabase and closes it
					// here.
					sqLiteDatabase.close();

				} else {
					arrayAddedbook.clear();
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Runs on the main thread: it dismisses the dialog, restores load_flag, clears the
			// selection, reports the result and finishes the activity.
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			AELUtil.setPreference(getThis(), "load_flag", true);
			arrayAddedbook.clear();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			if (boolBooksFound)
				Toast.makeText(
						getThis(),
						getResources().getString(R.string.booksAdded),
						Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(getThis(),
						getResources().getString(R.string.noBooksFound),
						Toast.LENGTH_SHORT).show();
			finish();

		}

	}

	/**
	 * A tap on a folder enters it if readable, otherwise an alert names it; a tap on an epub or
	 * pdf flips the bean's tick and mirrors it in arrayAddedbook.
	 */
	public class FileItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			final FileExplorerBean explorerBean = fileExplorerAdapter
					.getItem(position);

			file = new File(explorerBean.getFilePath());

			fileExplorerAdapter.setNotifyOnChange(true);

			if (file.isDirectory()) {
				if (file.canRead()) {
					arrayBean.clear();
					getDir(explorerBean.getFilePath());
				} else {
					new AlertDialog.Builder(FileManagerActivity.this)
							.setIcon(R.drawable.ap_icon)
							.setTitle(
									"[" + file.getName()
											+ "] "
											+ getResources().getString(
													R.string.foldercannotread))
							.setPositiveButton(
									getResources().getString(R.string.ok),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();

				}
			} else {

				strFileType = explorerBean.getFilePath();

				strFileType = strFileType.substring(strFileType
						.lastIndexOf(".") + 1);

				if (strFileType.equals("epub")) {

					explorerBean.toggleChecked();
					// The row view's tag holds its view holder; the checkbox is set from the bean
					// so the shown tick matches the stored state.
					FileExplorerViewHolder viewHolder = (FileExplorerViewHolder) view
							.getTag();
					viewHolder.getCheckBox().setChecked(
							explorerBean.isChecked());

					if (viewHolder.getCheckBox().isChecked()) {
						if (!arrayAddedbook.contains(explorerBean.getFilePath()))
							arrayAddedbook.add(explorerBean.getFilePath());
					} else {
						if (arrayAddedbook.contains(explorerBean.getFilePath()))
							arrayAddedbook.remove(explorerBean.getFilePath());
					}

				} else if (strFileType.equals("pdf")) {

					explorerBean.toggleChecked();
					FileExplorerViewHolder viewHolder = (FileExplorerViewHolder) view
							.getTag();
					viewHolder.getCheckBox().setChecked(
							explorerBean.isChecked());

					if (viewHolder.getCheckBox().isChecked()) {
						if (!arrayAddedbook.contains(explorerBean.getFilePath()))
							arrayAddedbook.add(explorerBean.getFilePath());
					} else {
						if (arrayAddedbook.contains(explorerBean.getFilePath()))
							arrayAddedbook.remove(explorerBean.getFilePath());
					}

				}
			}

		}
	}

	/**
	 * Returns the activity from inside anonymous listeners, where this would refer to the listener
	 * itself.
	 */
	private FileManagerActivity getThis() {
		return this;
	}
}
