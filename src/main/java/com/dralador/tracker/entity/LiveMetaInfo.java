/*
 * Subclass of MetaInfo with no members of its own.
 */
package com.dralador.tracker.entity;

public class LiveMetaInfo extends MetaInfo
{
}
