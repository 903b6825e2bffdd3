/*
 * A plain Activity subclass with no members of its own; MainActivity extends it.
 */
package com.tencent.aiaudio.activity.base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
