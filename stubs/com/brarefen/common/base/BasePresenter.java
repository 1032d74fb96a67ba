package com.brarefen.common.base;

/** Stand-in for the maker's base library. */
public interface BasePresenter {
}
