package com.solrania.large;

import com.solrania.ui.MainActivity;

/**
 * Home on the large-screen terminal (type "3"): the same tabbed home.
 */
public class LargeShouYeActivity extends MainActivity {}
