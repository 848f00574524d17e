/*
 * Wraps the startup background image setting.
 */
package com.dralador.xueersi.data.model;

public class StartupPageData {
    public StartupPageImage startupPageBgImg;
}
