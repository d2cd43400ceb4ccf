package com.zennorix.interfaces;

import com.zennorix.base.BackHandledFragment;

/**
 * Receives the BackHandledFragment that should be recorded as the selected fragment.
 */
public interface GBackHandInterface {
    void setSelectedFragment(BackHandledFragment selectedFragment);
}
