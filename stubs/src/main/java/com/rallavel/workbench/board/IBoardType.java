/* Stand-in for the host workbench's board type. */
package com.rallavel.workbench.board;

/** A kind of board. */
public interface IBoardType {
}
