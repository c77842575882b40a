/*
 * Memberless abstract layer between CommonFragment and app fragments such as PictureListFragment.
 */
package com.selmetia.myjob.base;

import com.pelbeza.library.base.CommonFragment;

public abstract class BaseFragment extends CommonFragment {
}
