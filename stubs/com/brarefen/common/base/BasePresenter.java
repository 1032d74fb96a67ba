package com.brarefen.common.base;

/** Stand-in for the maker's base library: what every screen's presenter is. */
public interface BasePresenter {
}
