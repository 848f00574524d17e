/*
 * MetaInfo with one added field, videoDuration, that starts at -1.
 */
package com.dralador.tracker.entity;

public class VodMetaInfo extends MetaInfo
{
	public double videoDuration = -1;
}
