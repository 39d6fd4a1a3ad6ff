package com.belletra.jsbc.view2d.selectcar;

import android.content.DialogInterface;

class SelectCar$11
    implements android.content.DialogInterface.OnClickListener
{

    SelectCar$11(SelectCar carcarActivity)
    {
        car = carcarActivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    final SelectCar car;
}
