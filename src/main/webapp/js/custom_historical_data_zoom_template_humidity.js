// Charts page: the daily history of a humidity brick (id {IDTOREPLACE} = brick id + "Histo"): min, max,
// average, median and the 20/40/60/80 % percentiles per day (% or raw ADC value), from the series of
// [day in ms, value] given below, as a zoomable chart on the canvas with id "historical_{IDTOREPLACE}".
window.addEventListener("load", function () {
	var canvas = document.getElementById("historical_{IDTOREPLACE}"), d = {MYDATA};
	if (canvas) { tmorChart(canvas, [{label: "max", color: "#d62728", data: d.max}, {label: "80 %", color: "#ff7f0e", data: d.prctl80}, {label: "60 %", color: "#bcbd22", data: d.prctl60}, {label: "median", color: "#2ca02c", data: d.prctl50}, {label: "average", color: "#000000", data: d.avg}, {label: "40 %", color: "#17becf", data: d.prctl40}, {label: "20 %", color: "#9467bd", data: d.prctl20}, {label: "min", color: "#1f77b4", data: d.min}]); }
});
