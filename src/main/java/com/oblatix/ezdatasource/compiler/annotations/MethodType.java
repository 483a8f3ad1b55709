/*
 * READ is the default of Method; WRITE marks operations that change data.
 */
package com.oblatix.ezdatasource.compiler.annotations;

public enum MethodType {
    READ, WRITE
}
