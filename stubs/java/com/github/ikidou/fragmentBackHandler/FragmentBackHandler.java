// Replacement for the unserved library ikidou FragmentBackHandler: a fragment that wants the Back
// key first implements this and returns true when it used it.
package com.github.ikidou.fragmentBackHandler;

public interface FragmentBackHandler {
    boolean onBackPressed();
}
