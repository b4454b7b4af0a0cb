/*
 * Wraps a single fragment replace transaction that uses a fade transition. The shorter overloads
 * default the tag to a fixed constant and always add the transaction to the back stack.
 * clearBackStack pops every back-stack entry at once.
 */
package com.brareren.core.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {
    private static final String DEFAULT_TAG = "DEFAULT_TAG";

    public static int replaceCurrentFragment(Fragment fragment, FragmentManager fragmentManager, int id){
        return replaceCurrentFragment(fragment,fragmentManager,id,DEFAULT_TAG,true);
    }

    public static int replaceCurrentFragment(Fragment fragment, FragmentManager fragmentManager, int id, String tag){
        return replaceCurrentFragment(fragment,fragmentManager,id,tag,true);
    }

    public static int replaceCurrentFragment(Fragment fragment,FragmentManager fragmentManager,int id, String tag, boolean backstack) {
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();

        mFragmentTransaction.replace(id,fragment,tag);
        mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if(backstack){
            // A null name means the entry can be popped only in order or by the pop-all in
            // clearBackStack.
            mFragmentTransaction.addToBackStack(null);
        }
        // commit returns the back-stack entry id when the transaction was added to the back stack,
        // and a negative value otherwise.
        return mFragmentTransaction.commit();
    }

    public static boolean clearBackStack(FragmentManager fragmentManager) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops all entries synchronously; the result
        // tells whether anything was popped.
        return fragmentManager.popBackStackImmediate(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
