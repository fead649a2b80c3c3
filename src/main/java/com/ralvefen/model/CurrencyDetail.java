/*
 * Declares no fields or methods; CurrencyDetailBean keeps a list of its instances.
 */
package com.ralvefen.model;

public class CurrencyDetail {
}
