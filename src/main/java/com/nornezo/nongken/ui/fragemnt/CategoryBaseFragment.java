/*
 * A BaseFragment whose reFreshData hook does nothing here; category fragments override it.
 */
package com.nornezo.nongken.ui.fragemnt;

import com.nornezo.nongken.model.CategoryDO;

public class CategoryBaseFragment extends BaseFragment {

    public void reFreshData( CategoryDO categoryDO) {

            }
}
