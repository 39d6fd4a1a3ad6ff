package com.belletra.jsbc.view2d.selectcar;

import android.content.DialogInterface;

import com.belletra.jsbc.view2d.util.ViewUtil;

class SelectCar$10 implements android.content.DialogInterface.OnClickListener
{
    SelectCar$10(SelectCar carcarActivity, int i)
    {
        car = carcarActivity;
        carIndex = i;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        if(!ViewUtil.canBuyWithCoins(carIndex)) {
            if(carIndex==1||carIndex==2||carIndex==3) {
                SelectCar.showConfirmDialogOn(car, "Coins insufficient,do you want to buy more?");
            } else {
                car.purchaseCar(carIndex);
            }
        } else {
            car.buyCarWithCoins(carIndex);
        }
        dialog.dismiss();
    }

    final SelectCar car;
    private final int carIndex;
}
