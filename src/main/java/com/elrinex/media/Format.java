/*
 * Holds a numeric format id taken from the part of a string before the first "/", e.g. "22/abc"
 * gives 22; equality and hashing use only that id.
 */
package com.elrinex.media;

public class Format
{

	protected int mId;

	public Format(String pFormatString)
	{
		String[] parts = pFormatString.split("/");
		mId = Integer.parseInt(parts[0]);
	}

	public Format(int pId)
	{
		mId = pId;
	}

	public int getId()
	{
		return mId;
	}

	@Override
	public boolean equals(Object pObject)
	{
		return pObject instanceof Format && ((Format) pObject).mId == mId;
	}

	@Override
	public int hashCode()
	{
		return mId;
	}
}
