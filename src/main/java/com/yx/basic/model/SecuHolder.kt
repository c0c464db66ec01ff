/*
 * Declares an empty class with no state or behavior.
 */
package com.yx.basic.model

class SecuHolder {
}
