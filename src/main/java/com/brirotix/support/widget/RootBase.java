/*
 * Empty abstract root of the translator classes; TranslatorBase extends it.
 */
package com.brirotix.support.widget;

public abstract class RootBase {
}
