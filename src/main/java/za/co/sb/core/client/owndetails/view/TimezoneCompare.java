/*
 * Orders ValueDisplayTextTO items by their value strings; the time zone list uses it to sort by
 * zone id.
 */
package za.co.sb.core.client.owndetails.view;

import java.util.Comparator;

import za.co.sb.core.common.to.ValueDisplayTextTO;

public class TimezoneCompare implements Comparator
{
	@Override
	public int compare(Object lhs, Object rhs)
	{
		return ((ValueDisplayTextTO) lhs).getValue().compareTo(((ValueDisplayTextTO) rhs).getValue());
	}
}
