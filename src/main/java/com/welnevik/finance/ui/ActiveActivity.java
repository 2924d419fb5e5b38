package com.welnevik.finance.ui;

/**
 * Base of the plain pages that only show a layout; it keeps them in the application's activity
 * list and reports them to analytics like BaseActivity.
 */
public class ActiveActivity extends BaseActivity {
}
