package com.valvora.Books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Jobs 28-33: join an institution, its library, management, faculty and student classes, members, helplines, notices. */
@RunWith(RobolectricTestRunner.class)
public class InstitutionJobsTest {
    private Context ctx;

    @Before
    public void signIn() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
    }

    private void as(String email, String password, String role) throws Exception {
        SignedIn.as(ctx, email, password);
        AELUtil.setPreference(ctx, "role_user", role);
        AELUtil.setPreference(ctx, "SolrPath", LektzService.BASE_URL);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    static int rows(Activity a, int id) {
        RecyclerView r = a.findViewById(id);
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    static <T extends Activity> T open(Class<T> cls, Intent i) {
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Job 28: search, choose the second college, pick the student role, department, course and class, sign up. */
    @Test
    public void joinInstitution() throws Exception {
        as("arjun@vce.example", "study123", "4");
        Institution_Join_New list = open(Institution_Join_New.class, new Intent(ctx, Institution_Join_New.class)
                .putExtra("type", "search").putExtra("search_value", "Valvora").putExtra("location_value", "Chennai"));
        ListView colleges = list.findViewById(R.id.listview);
        waitFor(() -> colleges.getAdapter() != null);
        assertEquals(2, colleges.getAdapter().getCount());
        colleges.getAdapter().getView(1, null, colleges).findViewById(R.id.univ_details).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(JoinInstSelectCategory.class.getName(), next.getComponent().getClassName());
        assertEquals("Valvora Arts and Science College", Common.join_colg_name_value);

        JoinInstSelectCategory role = open(JoinInstSelectCategory.class, next);
        waitFor(() -> "1".equals(Common.join_set_class_show_hide));
        ((RadioButton) role.findViewById(R.id.inst_stud)).setChecked(true);
        role.findViewById(R.id.next).performClick();
        next = shadowOf(role).getNextStartedActivity();
        assertEquals(Join.class.getName(), next.getComponent().getClassName());

        Join join = open(Join.class, next);
        join.findViewById(R.id.join_department).performClick();
        next = shadowOf(join).getNextStartedActivity();
        for (int step = 0; step < 3; step++) {              // department, course, class: each pick reopens Join
            JoinInst pick = open(JoinInst.class, next);
            ListView items = pick.findViewById(R.id.listview);
            waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
            items.performItemClick(null, 0, 0);
            join = open(Join.class, shadowOf(pick).getNextStartedActivity());
            next = shadowOf(join).getNextStartedActivity();
        }
        assertEquals("Maths Semester 1", Common.class_value);
        ((TextView) join.findViewById(R.id.reg_no)).setText("MA22-007");
        join.findViewById(R.id.join_submit_register).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textView2) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(ctx.getString(R.string.approval_pending), ((TextView) done.findViewById(R.id.textView2)).getText().toString());
    }

    /** Binds row i of a RecyclerView's adapter into a fresh holder, so its views can be read and clicked. */
    @SuppressWarnings("unchecked")
    static android.view.View row(Activity a, int i) {
        RecyclerView r = a.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = (RecyclerView.Adapter<RecyclerView.ViewHolder>) r.getAdapter();
        RecyclerView.ViewHolder h = ad.onCreateViewHolder(r, ad.getItemViewType(i));
        ad.onBindViewHolder(h, i);
        return h.itemView;
    }

    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Jobs 29 and 23: the universal search finds the institution's manual; the institution's library lists both its books; one is added to my books. */
    @Test
    public void institutionLibraryAddsBook() throws Exception {
        as("arjun@vce.example", "study123", "4");
        EbooksFragmentSearch search = open(EbooksFragmentSearch.class, new Intent(ctx, EbooksFragmentSearch.class).putExtra("ebooksSearchValue", "manual"));
        waitFor(() -> rows(search, R.id.recyclerView) == 1);
        InstitutionLibrary lib = open(InstitutionLibrary.class, new Intent(ctx, InstitutionLibrary.class));
        waitFor(() -> rows(lib, R.id.recyclerView) > 0);
        assertEquals(2, rows(lib, R.id.recyclerView));
        RecyclerView r = lib.findViewById(R.id.recyclerView);
        int at = -1;
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = r.getAdapter().onCreateViewHolder(r, 0);
            ((RecyclerView.Adapter<RecyclerView.ViewHolder>) r.getAdapter()).onBindViewHolder(h, i);
            if (at < 0 && "Add to My Books".equals(text(h.itemView, R.id.status))) {
                at = i;
                h.itemView.findViewById(R.id.status).performClick();
            }
        }
        assertTrue(at >= 0);
        int added = at;
        waitFor(() -> {
            RecyclerView.ViewHolder h = r.getAdapter().onCreateViewHolder(r, 0);
            ((RecyclerView.Adapter<RecyclerView.ViewHolder>) r.getAdapter()).onBindViewHolder(h, added);
            return "Added".equals(text(h.itemView, R.id.status));
        });
        RecyclerView.ViewHolder shown = r.getAdapter().onCreateViewHolder(r, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) r.getAdapter()).onBindViewHolder(shown, added);
        assertEquals(android.view.View.VISIBLE, shown.itemView.findViewById(R.id.status1).getVisibility());
        assertEquals("Added", text(shown.itemView, R.id.status1));
    }

    /** Job 28 rules, from About: a leave that the server, out of reach, does not confirm keeps the user in the institution;
     *  after leaving the institution there, the button, back on screen as "Join Institution",
     *  opens the college search at once instead of asking to leave again. */
    @Test
    public void aboutLeaveThenJoin() throws Exception {
        as("arjun@vce.example", "study123", "4");
        org.robolectric.android.controller.ActivityController<AboutUs> about = Robolectric.buildActivity(AboutUs.class).setup();
        TextView button = about.get().findViewById(R.id.join_change_inst);
        assertEquals("Exit  Valvora College of Engineering", button.getText().toString());
        com.valvora.standin.BackendStandIn.stop();          // the server cannot be reached: the user stays in the institution
        button.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Unable to leave the institution. Please try again".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(about.get()).getNextStartedActivity());
        assertEquals("1", AELUtil.getPreference(ctx, "InstId", ""));
        SignedIn.server();
        button.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(about.get()).peekNextStartedActivity() != null);
        assertEquals(Institution_Join_New.class.getName(), shadowOf(about.get()).getNextStartedActivity().getComponent().getClassName());
        about.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        button = about.get().findViewById(R.id.join_change_inst);
        assertEquals("Join Institution", button.getText().toString());
        assertTrue(button.isShown() && button.isEnabled());
        int dialogs = ShadowDialog.getShownDialogs().size();
        button.performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(Institution_Join_New.class.getName(), shadowOf(about.get()).getNextStartedActivity().getComponent().getClassName());
        com.valvora.standin.BackendStandIn.stop();      // the seeded membership is back for the next test
    }

    /** Job 28 rule, from Manage Institutions: a leave that the server, out of reach, does not confirm keeps the institution
     *  listed; once the server answers, the institution leaves the list and the user is no longer its member. */
    @Test
    public void manageLeaveNeedsTheServer() throws Exception {
        as("arjun@vce.example", "study123", "4");
        AELUtil.setPreference(ctx, "InstitutionNames", "Valvora College of Engineering");   // as the login keeps them
        AELUtil.setPreference(ctx, "InstitutionIds", "1");
        ManageActivity manage = open(ManageActivity.class, new Intent(ctx, ManageActivity.class));
        assertEquals(1, rows(manage, R.id.recycler_view));
        com.valvora.standin.BackendStandIn.stop();
        StoreJobsTest.press(row(manage, 0).findViewById(R.id.delete_img));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Unable to leave the institution. Please try again".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(manage, R.id.recycler_view));
        SignedIn.server();
        StoreJobsTest.press(row(manage, 0).findViewById(R.id.delete_img));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(manage, R.id.recycler_view) == 0);
        assertEquals(0, SignedIn.as(ctx, "arjun@vce.example", "study123").getJSONArray("institution").length());
        com.valvora.standin.BackendStandIn.stop();      // the seeded membership is back for the next test
    }

    /** Job 28 rules, from Account Settings' "Change Institution or class": no role chosen is refused; joining the institution
     *  one is already in answers "already sent", as management at once and as a student through Join (approval pending);
     *  alumni, picked after that, is refused too. */
    @Test
    public void joinWithoutRoleOrTwice() throws Exception {
        as("arjun@vce.example", "study123", "4");
        AccountSettings settings = open(AccountSettings.class, new Intent(ctx, AccountSettings.class));
        TextView change = settings.findViewById(R.id.inst_button);
        assertEquals("Change Institution or class", change.getText().toString());
        assertTrue(change.isShown() && change.isEnabled());
        change.performClick();
        JoinInstSelectCategory role = open(JoinInstSelectCategory.class, shadowOf(settings).getNextStartedActivity());
        role.findViewById(R.id.next).performClick();
        assertEquals(null, shadowOf(role).getNextStartedActivity());
        assertEquals("Please select your role", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        ((RadioButton) role.findViewById(R.id.inst_management)).setChecked(true);
        role.findViewById(R.id.next).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textView1) != null);
        Dialog management = ShadowDialog.getLatestDialog();
        assertTrue(text(management.findViewById(R.id.textView1).getRootView(), R.id.textView1).contains("has been already sent"));

        ((RadioButton) role.findViewById(R.id.inst_stud)).setChecked(true);
        role.findViewById(R.id.next).performClick();
        Join join = open(Join.class, shadowOf(role).getNextStartedActivity());
        assertEquals("Valvora College of Engineering", ((TextView) join.findViewById(R.id.colg_name)).getText().toString());
        assertTrue(join.findViewById(R.id.join_submit_register).isShown() && join.findViewById(R.id.join_submit_register).isEnabled());
        join.findViewById(R.id.join_submit_register).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != management && ShadowDialog.getLatestDialog().findViewById(R.id.textView2) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(ctx.getString(R.string.approval_pending), ((TextView) done.findViewById(R.id.textView2)).getText().toString());
        assertTrue(((TextView) done.findViewById(R.id.textView1)).getText().toString().contains("has been already sent"));

        RadioButton alumni = role.findViewById(R.id.inst_alumini);      // alumni has no role id: the student role is not sent again
        assertTrue(alumni.isShown() && alumni.isEnabled());
        alumni.setChecked(true);
        role.findViewById(R.id.next).performClick();
        assertEquals(null, shadowOf(role).getNextStartedActivity());
        assertEquals("Please select your role", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    /** Job 32 rules: submitting without a class is refused; a chosen class that the server, out of reach, does not add
     *  leaves the screen open with the reason and is not counted as added. */
    @Test
    public void studentClassWithoutChoiceIsRefused() throws Exception {
        as("arjun@vce.example", "study123", "4");
        Common.stream_value = Common.semester_value = Common.Class_value = "";
        AddClassStudent add = open(AddClassStudent.class, new Intent(ctx, AddClassStudent.class).putExtra("check_val", ""));
        add.findViewById(R.id.join_submit).performClick();
        assertEquals("Please choose your class and submit", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertTrue(!add.isFinishing());

        Common.stream_value = "Computer Science";             // as the class picker leaves them
        Common.semester_value = "B.E. Computer Science";
        Common.Class_value = "CSE Semester 5 A";
        Common.class_id = "1112";
        Commons.classaddedstud = false;
        AddClassStudent chosen = open(AddClassStudent.class, new Intent(ctx, AddClassStudent.class).putExtra("check_val", ""));
        com.valvora.standin.BackendStandIn.stop();
        StoreJobsTest.press(chosen.findViewById(R.id.join_submit));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && "Unable to add class. Please try again"
                .equals(String.valueOf(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        assertTrue(!chosen.isFinishing());
        assertTrue(!Commons.classaddedstud);
        assertEquals("CSE Semester 5 A", ((TextView) chosen.findViewById(R.id.join_class)).getText().toString());
        Common.stream_value = Common.semester_value = Common.Class_value = Common.class_id = "";
    }

    /** Job 28 rule, on the institution join form: a department, semester and class typed instead of picked from its lists
     *  are refused with the form's message. */
    @Test
    public void joinFormWithTypedClassIsRefused() throws Exception {
        as("arjun@vce.example", "study123", "4");
        InstitutionJoin form = open(InstitutionJoin.class, new Intent(ctx, InstitutionJoin.class));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());        // the first list is loaded
        ((TextView) form.findViewById(R.id.join_college_name)).setText("Valvora College of Engineering");
        ((TextView) form.findViewById(R.id.join_department)).setText("Computer Science");
        ((TextView) form.findViewById(R.id.join_semester)).setText("B.E. Computer Science");
        ((TextView) form.findViewById(R.id.join_class)).setText("CSE Semester 3 A");
        StoreJobsTest.press(form.findViewById(R.id.join_submit_register));
        waitFor(() -> "Problem in registering institution. Please enter valid data and try again !"
                .equals(String.valueOf(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        assertTrue(!form.isFinishing());
    }

    /** The my college page: each of its buttons opens its screen (books, assessments, the student's calendar, messages). */
    @Test
    public void myCollegeButtonsOpenTheirScreens() throws Exception {
        as("arjun@vce.example", "study123", "4");
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.valvora.Books.fragment.MycollegeFragment()).commitNow();
        int[] buttons = {R.id.books, R.id.assessment, R.id.calendar, R.id.announcement};
        Class<?>[] screens = {MainActivity.class, MainActivity.class, CalendarView.class, MessageFragmentMain.class};
        for (int i = 0; i < buttons.length; i++) {
            StoreJobsTest.press(host.findViewById(buttons[i]));
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(screens[i].getName(), next == null ? null : next.getComponent().getClassName());
            if (i == 1) assertTrue(Common.assess_intent);
        }
        Common.assess_intent = false;
    }

    /** Job 30: management sees the departments, a department's classes, and a class's students. */
    @Test
    public void managementDepartmentsClassesStudents() throws Exception {
        as("meera@vce.example", "teach123", "11");
        ManagementDpmnt m = open(ManagementDpmnt.class, new Intent(ctx, ManagementDpmnt.class));
        waitFor(() -> rows(m, R.id.recycler_view) == 2);
        assertEquals("Computer Science", text(row(m, 0), R.id.tvDpmntName));
        assertEquals("2", text(row(m, 0), R.id.tvClass));
        row(m, 0).findViewById(R.id.card_view).performClick();
        ManagementClass classes = open(ManagementClass.class, shadowOf(m).getNextStartedActivity());
        assertEquals(2, rows(classes, R.id.recycler_view));
        assertEquals("CSE Semester 3 A", text(row(classes, 0), R.id.tvSubName));
        row(classes, 0).findViewById(R.id.student_num).performClick();
        MyClassFacultyStudents students = open(MyClassFacultyStudents.class, shadowOf(classes).getNextStartedActivity());
        waitFor(() -> rows(students, R.id.recycler_view) == 1);
    }

    /** Home fetches the user's classes; My books' class button (visible, enabled, with this label) is pressed and opens this screen. */
    private <T extends Activity> T viewClass(Class<T> shows, String label, Callable<Boolean> fetched) throws Exception {
        open(com.valvora.Books.bookshome.HomeActivity.class, new Intent(ctx, com.valvora.Books.bookshome.HomeActivity.class));
        waitFor(fetched);
        MainActivity books = open(MainActivity.class, new Intent(ctx, MainActivity.class));
        TextView button = books.findViewById(R.id.join_change_inst);
        assertEquals(label, button.getText().toString());
        assertTrue(button.isShown() && button.isEnabled());
        button.performClick();
        Intent next = shadowOf(books).getNextStartedActivity();
        assertEquals(shows.getName(), next == null ? null : next.getComponent().getClassName());
        return open(shows, next);
    }

    /** Job 31: "View Class" in My books leads to the faculty's classes, a class's students and the class chart. */
    @Test
    public void facultyClassesStudentsAndChart() throws Exception {
        as("meera@vce.example", "teach123", "3");
        MyClassFaculty m = viewClass(MyClassFaculty.class, "View Class", () -> !Common.fac_classcount.isEmpty());
        waitFor(() -> rows(m, R.id.recycler_view) > 0);
        assertEquals("1", text(row(m, 0), R.id.student_num));
        row(m, 0).findViewById(R.id.student_num).performClick();
        MyClassFacultyStudents students = open(MyClassFacultyStudents.class, shadowOf(m).getNextStartedActivity());
        waitFor(() -> rows(students, R.id.recycler_view) == 1);
        row(m, 0).findViewById(R.id.btReports).performClick();
        Intent chart = shadowOf(m).getNextStartedActivity();
        assertEquals(FacultyChart.class.getName(), chart.getComponent().getClassName());
        assertEquals("1111", chart.getStringExtra("classId"));
        open(FacultyChart.class, chart);
    }

    /** The faculty's class picker and profile screens open with their title in the action bar, and its icon goes back. */
    @Test
    public void facultyScreensShowTheirTitle() throws Exception {
        as("meera@vce.example", "teach123", "3");
        Activity[] screens = {open(FacultyClassSelect.class, new Intent(ctx, FacultyClassSelect.class)),
                open(FacultyProfile.class, new Intent(ctx, FacultyProfile.class))};
        String[] titles = {"Select Class", "Profile"};
        for (int i = 0; i < screens.length; i++) {
            View bar = screens[i].getActionBar().getCustomView();
            assertEquals(titles[i], text(bar, R.id.tvTitle));
            assertTrue(bar.findViewById(R.id.ivMenu).isShown() && bar.findViewById(R.id.ivMenu).isEnabled());
            bar.findViewById(R.id.ivMenu).performClick();
            assertTrue(screens[i].isFinishing());
        }
    }

    /** Picks the entry of a picker list holding the given text, typing it into the search field first as a user does. */
    private static Intent pick(Activity picker, String wanted) throws Exception {
        ListView items = picker.findViewById(R.id.listview);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            String item = String.valueOf(items.getAdapter().getItem(i));
            if (!item.contains(wanted)) continue;
            ((TextView) picker.findViewById(R.id.editsearch)).setText(item);
            ShadowLooper.idleMainLooper();
            for (int j = 0; j < items.getAdapter().getCount(); j++)
                if (String.valueOf(items.getAdapter().getItem(j)).equals(item)) items.performItemClick(null, j, j);
            return shadowOf(picker).getNextStartedActivity();
        }
        throw new AssertionError(wanted + " not offered");
    }

    /** Job 31: the faculty adds a class (department, course, class, subject) and it shows under my classes. */
    @Test
    public void facultyAddsClass() throws Exception {
        as("meera@vce.example", "teach123", "3");
        AddClassFaculty add = open(AddClassFaculty.class, new Intent(ctx, AddClassFaculty.class).putExtra("check_val", ""));
        add.findViewById(R.id.join_stream).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        for (String wanted : new String[]{"Computer Science", "B.E. Computer Science", "CSE Semester 3 A", "Engineering Mathematics"}) {
            AddClassFacultyRetrieve picker = open(AddClassFacultyRetrieve.class, next);
            add = open(AddClassFaculty.class, pick(picker, wanted));
            next = shadowOf(add).getNextStartedActivity();
        }
        assertEquals("CSE Semester 3 A", ((TextView) add.findViewById(R.id.join_class)).getText().toString());
        add.findViewById(R.id.join_submit).performClick();
        AddClassFaculty done = add;
        waitFor(done::isFinishing);
        MyClassFaculty mine = open(MyClassFaculty.class, new Intent(ctx, MyClassFaculty.class));
        waitFor(() -> mine.findViewById(R.id.progressBar1).getVisibility() == View.GONE);     // the class list is loaded
        boolean listed = false;
        for (int i = 0; i < rows(mine, R.id.recycler_view); i++) listed |= text(row(mine, i), R.id.tvSubName).contains("Engineering Mathematics");
        assertTrue(listed);
    }

    /** Job 32: the student adds two classes (department, course, class) and sees both under my classes from My books'
     *  "View / Add Class"; a class's Faculty lists its faculty; a class's remove takes out that one. */
    @Test
    public void studentAddsClass() throws Exception {
        as("arjun@vce.example", "study123", "4");
        String[] classes = {"CSE Semester 3 A", "CSE Semester 5 A"};
        MyClassStudents mine = null;
        for (int c = 0; c < classes.length; c++) {
            AddClassStudent add = open(AddClassStudent.class, new Intent(ctx, AddClassStudent.class).putExtra("check_val", ""));
            add.findViewById(R.id.stream).performClick();
            Intent next = shadowOf(add).getNextStartedActivity();
            for (String wanted : new String[]{"Computer Science", "B.E. Computer Science", classes[c]}) {   // each pick reopens AddClassStudent
                add = open(AddClassStudent.class, pick(open(AddClassStudentRetrieve.class, next), wanted));
                next = shadowOf(add).getNextStartedActivity();
            }
            assertEquals(classes[c], ((TextView) add.findViewById(R.id.join_class)).getText().toString());
            add.findViewById(R.id.join_submit).performClick();
            AddClassStudent done = add;
            waitFor(() -> done.isFinishing());
            assertTrue(Commons.classaddedstud);
            MyClassStudents shown = mine = viewClass(MyClassStudents.class, "View / Add Class", () -> !Common.stud_classcount.isEmpty());
            int listed = c + 1;
            waitFor(() -> rows(shown, R.id.recycler_view) == listed && Common.stud_classcount.get(listed - 1).getName().equals(classes[listed - 1]));
        }

        StoreJobsTest.press(row(mine, 0).findViewById(R.id.tvfaculty));
        MyClassFacultyStudents faculty = open(MyClassFacultyStudents.class, shadowOf(mine).getNextStartedActivity());
        waitFor(() -> rows(faculty, R.id.recycler_view) == 1);
        assertEquals("Meera", text(row(faculty, 0), R.id.studentName));

        StoreJobsTest.press(row(mine, 1).findViewById(R.id.imgbtclassdelete));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Deleted Successfully".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        Object before = Common.stud_classcount;
        MyClassStudents after = viewClass(MyClassStudents.class, "View / Add Class", () -> Common.stud_classcount != before);  // fetched anew
        waitFor(() -> rows(after, R.id.recycler_view) == 1 && Common.stud_classcount.get(0).getName().equals(classes[0]));
    }

    /** Job 33: helplines and notice board. */
    @Test
    public void emergencyAndNotices() throws Exception {
        as("arjun@vce.example", "study123", "4");
        Emergency e = open(Emergency.class, new Intent(ctx, Emergency.class));
        waitFor(() -> rows(e, R.id.recycler_view) == 2);
        NoticeBoard n = open(NoticeBoard.class, new Intent(ctx, NoticeBoard.class));
        waitFor(() -> rows(n, R.id.recycler_view) > 0);
        Members mem = open(Members.class, new Intent(ctx, Members.class));
        waitFor(() -> rows(mem, R.id.recycler_view) > 0);
    }

    /** Job 33: the student, who has taken CSE Semester 5 A, taps its notice's attachment and taps it again before the
     *  first download is done; when the first download completes, the notice board says so. */
    @Test
    public void aNoticeDownloadThatCompletesWhileAnotherRunsIsReportedDone() throws Exception {
        as("arjun@vce.example", "study123", "4");
        LektzService service = new LektzService(ctx);
        service.studentClassList("1", "1112", "insert");              // the class whose notice carries timetable.pdf
        try {
            NoticeBoard n = open(NoticeBoard.class, new Intent(ctx, NoticeBoard.class));
            waitFor(() -> rows(n, R.id.recycler_view) == 2);
            RecyclerView list = n.findViewById(R.id.recycler_view);
            View notice = null;
            for (int i = 0; i < list.getChildCount(); i++)
                if ("Timetable".equals(text(list.getChildAt(i), R.id.textview))) notice = list.getChildAt(i);
            for (int id : new int[]{R.id.tvAttachment, R.id.imgAttachment}) {  // a second tap while nothing seems to happen
                View attachment = notice.findViewById(id);
                assertTrue(attachment.isShown() && attachment.isEnabled());
                attachment.performClick();
            }
            android.app.DownloadManager downloads = (android.app.DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
            org.robolectric.shadows.ShadowDownloadManager system = shadowOf(downloads);
            assertEquals(2, system.getRequestCount());
            long first = 0;
            while (system.getRequest(first) == null) first++;
            // the system finishes the first download while the second still runs, and says which one it finished
            shadowOf(system.getRequest(first)).setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
            ctx.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, first));
            ShadowLooper.idleMainLooper();
            assertEquals("Download successful", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            service.studentClassList("1", "1112", "remove");
        }
    }
}
