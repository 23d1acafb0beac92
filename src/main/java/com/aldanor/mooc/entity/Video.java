/*
 * An empty persistent model whose behavior all comes from DataSupport.
 */
package com.aldanor.mooc.entity;

import org.litepal.crud.DataSupport;

public class Video extends DataSupport {
}
