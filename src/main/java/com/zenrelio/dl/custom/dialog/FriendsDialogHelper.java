package com.zenrelio.dl.custom.dialog;

public class FriendsDialogHelper {}
