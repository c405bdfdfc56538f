package bottombar;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Slides the bottom bar out while the content scrolls down and back in when it scrolls up; material's
 * HideBottomViewOnScrollBehavior does the work.
 */
public class BottomNavigationViewBehavior extends HideBottomViewOnScrollBehavior<BottomNavigationView> {
}
