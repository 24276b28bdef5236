/* Stand-in for the host workbench's chip description. */
package com.rallavel.workbench.chip;

/** A chip family. */
public interface IChip {
}
