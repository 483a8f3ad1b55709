/*
 * Pages are tagged by container id and position. instantiateItem attaches a fragment already held
 * by that tag, or adds one from getItem, and destroyItem detaches it, so each fragment stays in
 * the manager. The calls share one transaction that is opened on first need and committed in
 * finishUpdate. Only the primary fragment, set by setPrimaryItem, shows its menu and is marked
 * visible to the user.
 */
package com.videogo.widget.sdk;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** A pager adapter of framework fragments: each page's fragment is made once and kept. */
public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * The fragment whose menu shows and which is marked visible to the user.
     */
    private Fragment primary;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    private static String name(int containerId, long id) {
        // E.g. container id 5 and position 2 give "pager:5:2". Because the tag follows the
        // position, getItem runs only for a position the manager does not yet hold.
        return "pager:" + containerId + ":" + id;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        String tag = name(container.getId(), position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        // A page that is not the primary starts with its menu hidden and marked not visible.
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detaching removes the view but keeps the fragment under its tag, so instantiateItem can
        // attach it again.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Commits even after the state was saved, in which case this change may be lost when
            // the state is restored.
            transaction.commitAllowingStateLoss();
            transaction = null;
            // Runs the commit now, so the fragments' views exist before the pager matches them to
            // pages in isViewFromObject.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
