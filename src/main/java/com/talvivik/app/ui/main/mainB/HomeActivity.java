package com.talvivik.app.ui.main.mainB;

/**
 * The recommended products: HomeListActivity under the layout's default title.
 */
public class HomeActivity extends HomeListActivity {
}
