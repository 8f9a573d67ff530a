/*
 * Names update events in pairs that revert to each other: start and end, clear and add, init and
 * remove. FullSpecUpdate and SpecContentUpdate keep the default and revert to themselves.
 */
package com.zentaria.model.applapi;

public enum TransactionType {
	StartUpdate() {
		@Override
		public TransactionType revert() { return TransactionType.EndUpdate; }
	},
	EndUpdate() {
		@Override
		public TransactionType revert() { return TransactionType.StartUpdate; }
	},
	BeforeClear() {
		@Override
		public TransactionType revert() { return TransactionType.AfterAdd; }
	},
	AfterAdd() {
		@Override
		public TransactionType revert() { return TransactionType.BeforeClear; }
	},
	FullSpecUpdate,
	SpecContentUpdate,
	InitSpec() {
		@Override
		public TransactionType revert() { return TransactionType.RemoveSpec; }
	},
	RemoveSpec() {
		@Override
		public TransactionType revert() { return TransactionType.InitSpec; }
	}
	;
	public TransactionType revert() { return this;}
}
