/*
 * The status stays text, so callers compare strings such as "2", not numbers.
 */
package com.lannovia.sharereader.view;

/**
 * Receives whether the user may borrow; on refusal, the server's status as text ("-1" not logged
 * in, "2" not VIP, "3" deposit too low, others).
 */
public interface CanBorrowView {
    void canBorrow();

    void cannotBorrow(String status);
}
