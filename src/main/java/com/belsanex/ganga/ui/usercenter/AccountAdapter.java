/*
 * Binds saved account names to list rows for the login dialog's history. The list it holds is the
 * caller's own list, not a copy. A row's remove button deletes the account from that list and from
 * AccountStore, refreshes the rows, and tells LoginDialog whether any accounts remain.
 */
package com.belsanex.ganga.ui.usercenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The saved accounts of the login dialog's history, each with a button that forgets it. */
final class AccountAdapter extends BaseAdapter
{
  private final Context context;
  private final ArrayList<String> accounts;

  AccountAdapter(Context context, ArrayList<String> accounts)
  {
    this.context = context;
    this.accounts = accounts;
  }

  @Override
  public final int getCount()
  {
    return accounts.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return accounts.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // A recycled row keeps its views, but the text and click listener are set again below, so the
    // button always acts on this position's account.
    View item = convertView != null ? convertView : View.inflate(context, ResourceUtil.getLayoutId(context, "belsanex_account_item"), null);
    final String account = accounts.get(position);
    ((TextView)item.findViewById(ResourceUtil.getId(context, "tv_account"))).setText(account);
    item.findViewById(ResourceUtil.getId(context, "btn_remove_account")).setOnClickListener(new NoDoubleClickListener()
    {
      @Override
      public void onNoDoubleClick(View v)
      {
        // The remove is by value, so it drops the first entry equal to this name, not an index.
        // This keeps it correct even if the rows shifted after the click was bound.
        accounts.remove(account);
        AccountStore.removeAccount(context, account);
        notifyDataSetChanged();
        // The second argument is false once the last saved account is gone, for example after
        // removing "a" from ["a"].
        LoginDialog.setAccountInputState(account, !accounts.isEmpty());
      }
    });
    return item;
  }
}
