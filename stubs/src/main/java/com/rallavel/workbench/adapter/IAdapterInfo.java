/* Stand-in for the host workbench's description of a discovered adapter. */
package com.rallavel.workbench.adapter;

import com.rallavel.workbench.board.IBoardType;
import com.rallavel.workbench.chip.IChip;

import java.net.URI;

/** What discovery knows of an adapter; {@link #uri()} identifies it. */
public interface IAdapterInfo {

	IChip radioChip();

	IChip hostChip();

	String hardwareType();

	String hardwareVersion();

	String softwareVersion();

	String name();

	URI uri();

	boolean isInUseBySomeoneElse();

	String[] infoKeys();

	String infoValue(String key);

	IBoardType type();

	IBoardType mcuType();
}
